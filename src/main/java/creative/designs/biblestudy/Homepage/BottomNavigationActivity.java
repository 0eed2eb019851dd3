/*
 * Hosts the app's main screens: a bottom navigation bar bound to a NavController, a side drawer of
 * links to other activities, and a toolbar options menu with audio, search, copy, highlight,
 * details and share actions. Fragments and this activity share state through the default
 * SharedPreferences, such as the book, chapter, user ID, selected text and selected verse IDs as
 * JSON, so the activity re-reads them before acting. Chapter audio is streamed through one
 * ExoPlayer at a time. Highlighting runs in two steps: the menu tap opens a color picker, and
 * onResume writes one Firebase record per selected verse.
 */
package creative.designs.biblestudy.Homepage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.github.pwittchen.swipe.library.rx2.SimpleSwipeListener;
import com.github.pwittchen.swipe.library.rx2.Swipe;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import creative.designs.biblestudy.BibleTree.BibleTreeActivity;
import creative.designs.biblestudy.Firebase.ChooserActivity;
import creative.designs.biblestudy.Firebase.InternetCheck;
import creative.designs.biblestudy.Homepage.ui.Bible.ColorPickerActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.SegmentData;
import creative.designs.biblestudy.Homepage.ui.Bible.VerseDetailsActivity;
import creative.designs.biblestudy.R;
import creative.designs.biblestudy.Search.SearchActivity;
import creative.designs.biblestudy.SideMenu.CommentariesIntroActivity;
import creative.designs.biblestudy.SideMenu.CopyrightsActivity;
import creative.designs.biblestudy.SideMenu.DailyVerseActivity;
import creative.designs.biblestudy.SideMenu.ExtraResources.ExtraResourcesActivity;
import creative.designs.biblestudy.SideMenu.HelpActivity;
import creative.designs.biblestudy.SideMenu.KetabyActivity;
import creative.designs.biblestudy.SideMenu.PersonalFiles.PersonalFilesActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class BottomNavigationActivity extends AppCompatActivity {


    /**
     * Static so the static selectBottomNavigationViewMenuItem can reach it; it holds the view of
     * whichever instance last ran onCreate and stays null until then.
     */
    static BottomNavigationView bnView;
    DrawerLayout drawer;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    MediaItem mediaItem;
    private SimpleExoPlayer player;
    MenuItem audioMenuItem;
    TextView tvToolBarTitle;
    private boolean playerPaused=false;
    /**
     * Captured in onPrepareOptionsMenu; setOptionMenuVerseSelected dereferences it, so it must not
     * run before the menu has been prepared.
     */
    Menu optionMenuRef;
    ClipboardManager myClipboard;
    ClipData myClip;
    String selectedColor = "",selectedText = "";
    String userID = null;
    private ProgressDialog progressDialog;
    /**
     * Used as a path segment in every highlight key written to Firebase.
     */
    String translation = "nav";
    /**
     * isOnline stays false until the asynchronous InternetCheck callback reports; highlightClicked
     * carries the highlight request across the trip to ColorPickerActivity and back.
     */
    Boolean isOnline = false, highlightClicked = false,darkMode=false,openSettings=false;
    /**
     * audioBookID and audioChapterNum record the chapter the current player streams; they start at
     * 0, and BookID defaults to 1, so the first audio tap always counts as a chapter change.
     */
    int bookID = 0, chapterNum = 0,audioBookID = 0, audioChapterNum = 0,maxSegments = 5;
    /**
     * Open readings loaded from the BibleSegments preference; the title tap compares its size with
     * maxSegments.
     */
    List<SegmentData> bibleSegments = new ArrayList<>();
    Swipe swipe;
    View settingsView;
    /**
     * Starts at 1, so the title tap works until a fragment calls setActivityTitle with another
     * number.
     */
    int fragmentSelected = 1;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("users-records");
    /**
     * Verse IDs are kept as strings; ShowVerseDetails parses the first one with Integer.parseInt.
     */
    List<String> selectedversesIDs = new ArrayList<>();
    /**
     * Indexed by bookID - 1 in shareVerse, so its 66 entries cover book IDs 1 to 66, with bookID 1
     * giving index 0.
     */
    String[] BooksList = new String[]{"التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل", "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا", "نحميا", "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا", "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس", " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب", "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_navigation);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        Toolbar myToolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        tvToolBarTitle = findViewById(R.id.toolbarTitle);
        // Preferences must be loaded before the drawer is built, because userID decides the label
        // of the login item below.
        RestorePrefrences();

        // The check reports asynchronously, so actions taken before it answers still see isOnline
        // as false.
        new InternetCheck(internet -> {
            if (internet) {
               isOnline=true;
            } else {
                isOnline=false;
                ShowNoInternetWarning("يرجى التأكد من إتصالك بالانترنت");

            }
        });
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationViewDrawer = findViewById(R.id.nav_view_drawer);
        // A null tint list keeps the drawer icons in their own colors instead of one tint.
        navigationViewDrawer.setItemIconTintList(null);

        if(userID!=null)
        {
            // The item is picked by position, so reordering the drawer menu changes which entry
            // gets the login or logout label.
            navigationViewDrawer.getMenu().getItem(8).setTitle("تسجيل خروج");
        }
        else {
            navigationViewDrawer.getMenu().getItem(8).setTitle("تسجيل دخول");
        }

        // Each handled item closes the drawer and returns true; any id not listed falls through to
        // return false.
        navigationViewDrawer.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.nav_rateapp:
                            {
                                if (isOnline) {
                                    rateApp();
                                } else {
                                    ShowNoInternetWarning("يرجى التأكد من إتصالك بالانترنت لتقييم التطبيق");
                                }
                                drawer.closeDrawers();
                                return true;
                            }
                            case R.id.nav_personalnotes:{
                                if (isOnline) {
                                    if (userID != null) {
                                        Intent personalNotes = new Intent(getBaseContext(), PersonalFilesActivity.class);
                                        BottomNavigationActivity.this.startActivity(personalNotes);

                                    } else {
                                        ShowLoginWarning("يرجى تسجيل الدخول أولاُ");
                                    }
                                } else {
                                    ShowNoInternetWarning("يرجى التأكد من إتصالك بالانترنت لتحميل الملفات الشخصية");
                                }
                                drawer.closeDrawers();
                                return true;
                            }
                            case R.id.nav_CoIntro:{
                                Intent commentaries = new Intent(getBaseContext(), CommentariesIntroActivity.class);
                                BottomNavigationActivity.this.startActivity(commentaries);
                                drawer.closeDrawers();
                                return true;
                            }
                            case R.id.nav_helpVideo:{
                                Intent helpVideos = new Intent(getBaseContext(), HelpActivity.class);
                                BottomNavigationActivity.this.startActivity(helpVideos);
                                drawer.closeDrawers();
                                return true;
                            }
                            case R.id.nav_dailyverse:{
                                Intent dailyVerse = new Intent(getBaseContext(), DailyVerseActivity.class);
                                BottomNavigationActivity.this.startActivity(dailyVerse);
                                drawer.closeDrawers();
                                return true;
                            }
                            case R.id.nav_extraresources:
                            {
                                Intent extraResources = new Intent(getBaseContext(), ExtraResourcesActivity.class);
                                BottomNavigationActivity.this.startActivity(extraResources);
                                drawer.closeDrawers();
                                return true;
                            }
                            case R.id.nav_more:
                            {
                                if (isOnline) {
                                    Intent ketaby = new Intent(getBaseContext(), KetabyActivity.class);
                                    BottomNavigationActivity.this.startActivity(ketaby);
                                } else {
                                    ShowNoInternetWarning("يرجى التأكد من إتصالك بالانترنت لتحميل موقع كتابي");
                                }
                                drawer.closeDrawers();
                                return true;
                            }
                            case R.id.nav_copyrights:
                            {
                                Intent copyrights = new Intent(getBaseContext(), CopyrightsActivity.class);
                                BottomNavigationActivity.this.startActivity(copyrights);
                                drawer.closeDrawers();
                                return true;
                            }
                            // A logged-in tap signs out and clears the stored UserID, then every
                            // tap while online opens ChooserActivity and finishes this activity,
                            // so the user cannot go back to the logged-in screen.
                            case R.id.nav_login:{
                                if (isOnline) {
                                    if(userID != null) {
                                        FirebaseAuth.getInstance().signOut();
                                        editor.putString("UserID", null);
                                        editor.commit();
                                    }
                                    Intent lets_start = new Intent(getBaseContext(), ChooserActivity.class);
                                    BottomNavigationActivity.this.startActivity(lets_start);
                                    finish();
                                } else {
                                    ShowNoInternetWarning("يرجى التأكد من إتصالك بالانترنت لتسجيل الدخول");
                                }
                                drawer.closeDrawers();
                                return true;
                            }
                        }

                        return false;
                    }
                });


         bnView = findViewById(R.id.nav_view);
        bnView.setItemIconTintList(null);
        // OpenSettings is a one-shot request: the first layout that sees it switches to the
        // settings tab, then clears the flag in memory and in preferences so later layouts do not
        // repeat the switch.
        bnView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (openSettings)
                {
                    bnView.setSelectedItemId(R.id.nav_settings);
                    openSettings = false;
                    SaveOpenSettingsPref();
                }
            }
        });
        // These four destinations are top level, so the action bar shows no up arrow on any of
        // them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_bible_main,
                R.id.nav_book_intro,
                R.id.nav_settings,
                R.id.nav_chapter_resources)
                .build();


       final NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(bnView, navController);

         // The two arguments are the swiping and swiped thresholds that the right-swipe log line
         // prints back.
         swipe = new Swipe(500, 500);
        swipe.setListener(new SimpleSwipeListener() {
            @Override
            public boolean onSwipedLeft(MotionEvent ev) {
                Log.d("Swipe", "onSwipedLeft: ");

                // Only acts on the Bible tab: it stores the SwipeLeft flag, then selects settings
                // and back to Bible, so the Bible destination is navigated to afresh after the
                // flag is written.
                if(bnView.getSelectedItemId() == R.id.nav_bible_main) {
                    editor.putBoolean("SwipeLeft",true);
                    editor.commit();
                    selectBottomNavigationViewMenuItem(R.id.nav_settings);
                    selectBottomNavigationViewMenuItem(R.id.nav_bible_main);
                }

                return super.onSwipedLeft(ev);
            }

            @Override
            public boolean onSwipedRight(MotionEvent ev) {
                Log.d("Swipe", "onSwipedRight: "+String.valueOf(swipe.getSwipingThreshold())+" , "+String.valueOf(swipe.getSwipedThreshold()));
                // Mirrors the left swipe with the SwipeRight flag; commit() writes synchronously,
                // so the flag is stored before the tab bounce starts.
                if(bnView.getSelectedItemId() == R.id.nav_bible_main) {
                    editor.putBoolean("SwipeRight",true);
                    editor.commit();
                    selectBottomNavigationViewMenuItem(R.id.nav_settings);

                    selectBottomNavigationViewMenuItem(R.id.nav_bible_main);
                }

                return super.onSwipedRight(ev);
            }






        });

        // Active only while fragmentSelected is 1. Preferences and segments are reloaded first
        // because other screens may have changed them; with maxSegments 5 and five stored
        // segments, 5 >= 5 shows the limit warning instead of opening BibleTreeActivity.
        tvToolBarTitle.setOnClickListener(view -> {

            if(fragmentSelected==1) {
                RestorePrefrences();
                RestoreBibleSegmentsPref();
                if (bibleSegments.size() >= maxSegments) {
                    ShowSegmentsLimitWarning("لقد وصلت للحد الاقصى للقراءات المعروضة يرجى غلق احدهم او تعديل الحد الاقصى من الاعدادات");
                } else {
                    Intent bibletree = new Intent(BottomNavigationActivity.this, BibleTreeActivity.class);
                    startActivity(bibletree);
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads book, chapter and user, which may have changed while another activity was in
        // front.
        RestorePrefrences();


        // Set when the highlight action launched ColorPickerActivity. On return it reads the
        // chosen color, defaulting to F3FF33 without a leading '#', writes one record per selected
        // verse for the current book and chapter, then clears the flag and restores the normal
        // menu group.
        if(highlightClicked) {
            selectedColor = settings.getString("SelectedColor", "F3FF33");
            for(int i=0; i < selectedversesIDs.size(); i++) {
                AddHighlightRecordtoFBDB(selectedColor, String.valueOf(bookID), String.valueOf(chapterNum), selectedversesIDs.get(i));
            }
            highlightClicked = false;
            setOptionMenuVerseSelected(false);
        }

    }

    @Override
    protected void onDestroy() {
        // Frees the player before the activity goes away.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // audioMenuItem is assigned before any player is built, so it is set whenever player is
        // non-null; the icon goes back to play to match the paused state.
        if(player!=null) {
            if (player.isPlaying()) {
                player.pause();
                audioMenuItem.setIcon(R.drawable.ic_play);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bible_main_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.audio:
                if (isOnline) {
                    RestorePrefrences();
                    // A player built for another chapter is released here so the null check below
                    // builds a new one. For example, playing book 1 chapter 1 and then moving to
                    // chapter 2 releases it and starts streaming 1/2.
                    if(bookID != audioBookID || chapterNum != audioChapterNum)
                    {
                        audioBookID = bookID;
                        audioChapterNum = chapterNum;
                        releasePlayer();
                    }

                   // With no player the tap creates and starts one; otherwise it toggles between
                   // pause and play and swaps the icon to match.
                   if(player == null) {
                       audioMenuItem = item;
                       initializePlayer();
                   }
                   else {
                       if (player.isPlaying()) {
                           player.pause();
                           item.setIcon(R.drawable.ic_play);
                       } else {
                           player.play();
                           item.setIcon(R.drawable.ic_pause);
                       }
                   }

                } else {
                    ShowNoInternetWarning("يرجى التأكد من إتصالك بالانترنت لتحميل ملف الصوت");
                }
                break;

            case R.id.search:
                Intent search_intent = new Intent(getBaseContext(), SearchActivity.class);
                startActivity(search_intent);
                break;

            case R.id.AppHome:


                // Selects the Bible tab first, then opens the drawer if it is closed or closes it
                // if it is open.
                bnView.setSelectedItemId(R.id.nav_bible_main);

                if(drawer.isOpen()) {
                    drawer.close();
                }
                else {
                    drawer.open();
                }
                break;

            case R.id.CopyVerses: {
                // The text comes from the SelectedText preference written elsewhere, not from this
                // activity's fields; recreate() then rebuilds the activity and its fragments.
                myClipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                selectedText = settings.getString("SelectedText","");
                myClip = ClipData.newPlainText("text", selectedText);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "تم نسخ الآيات المختارة بنجاح",
                        Toast.LENGTH_SHORT).show();
                recreate();
                break;

            }

            case R.id.HighlightVerses: {
                if (isOnline) {
                    // Needs both a connection and a login. The selected IDs and book and chapter
                    // are loaded before the picker opens, and highlightClicked makes onResume
                    // write the records when the picker closes.
                    if(userID!=null) {
                        RestoreSelectedVersesIDsPref();
                        RestorePrefrences();

                        startActivity(new Intent(getBaseContext(), ColorPickerActivity.class));
                        highlightClicked = true;

                    }
                    else {
                        ShowLoginWarning("يرجى تسجيل الدخول أولاُ");
                    }

                } else {
                    ShowNoInternetWarning("يرجى التأكد من إتصالك بالانترنت");
                }

                break;

            }

            case R.id.ShowVerseDetails:{
                RestoreSelectedVersesIDsPref();
                // Only the first selected verse is opened, even when several are selected.
                OpenSelectedVerse(Integer.parseInt(selectedversesIDs.get(0)));
                setOptionMenuVerseSelected(false);
                break;

            }

            case R.id.ShareVerses: {
                if (isOnline) {
                    RestoreSelectedVersesIDsPref();
                    RestorePrefrences();
                    // SelectedText is re-read at the moment of sharing so the latest selection is
                    // sent.
                    selectedText = settings.getString("SelectedText","");
                    shareVerse(selectedText);
                    setOptionMenuVerseSelected(false);
                } else {
                    ShowNoInternetWarning("يرجى التأكد من إتصالك بالانترنت");
                }

                break;
            }

            default:
                break;
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu mainMenu) {
        optionMenuRef = mainMenu;
        return super.onPrepareOptionsMenu(mainMenu);
    }

    private void initializePlayer() {
        // The null check makes this a no-op for an existing player, but the listener below is
        // still added; callers invoke this only when player is null, so each player gets one
        // listener.
        if (player == null) {
            // Instantiate the player.
            player = new SimpleExoPlayer.Builder(this).build();
            // Set media item.
            mediaItem =  MediaItem.fromUri("https://audio-host.example/Content/audio/bol/"+audioBookID+"/"+audioChapterNum+".mp3");
            player.setMediaItem(mediaItem);
            // Indicate to ExoPlayer that it should start playback when ready.
            player.setPlayWhenReady(true);
            player.prepare();
            audioMenuItem.setIcon(R.drawable.ic_pause);
        }
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(@Player.State int state) {
                // When a chapter finishes, the icon goes back to play so the next tap calls play()
                // on the same player.
                if(state == Player.STATE_ENDED) {
                    audioMenuItem.setIcon(R.drawable.ic_play);
                }
            }
        });
    }
    // Release player when done.
    private void releasePlayer() {
        // Setting player to null lets the next audio tap build a fresh player for the current
        // chapter.
        if (player != null) {
            player.pause();

            player.release();
            player = null;
        }
    }

    private void RestorePrefrences() {

        // Defaults apply when a key was never written: book 1, chapter 1, no user, and a limit of
        // five segments.
        bookID = settings.getInt("BookID", 1);
        chapterNum = settings.getInt("ChapterNum", 1);
        userID = settings.getString("UserID", null);
        darkMode = settings.getBoolean("DarkMode", false);
        openSettings = settings.getBoolean("OpenSettings", false);
        maxSegments = settings.getInt("MaxSegments", 5);


    }


    public static void selectBottomNavigationViewMenuItem(int ItemId) {
        // Works on the static bnView, so it needs an instance to have run onCreate first.
        bnView.setSelectedItemId(ItemId);
    }

    public void ShowLoginWarning(String warningMessage) {
        AlertDialog alertDialog = new AlertDialog.Builder(BottomNavigationActivity.this).create();
        alertDialog.setTitle("تنبية");
        alertDialog.setMessage(warningMessage);
        // Unlike the drawer login item, this opens ChooserActivity without finishing this
        // activity.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "تسجيل الدخول",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent lets_start = new Intent(getApplicationContext(), ChooserActivity.class);
                        startActivity(lets_start);
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "إلغاء",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    public void ShowNoInternetWarning(String warningMessage) {
        AlertDialog alertDialog = new AlertDialog.Builder(BottomNavigationActivity.this).create();
        alertDialog.setTitle("تنبية");
        alertDialog.setMessage(warningMessage);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "موافق",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                            // Re-runs the connectivity check; the answer arrives later, so only
                            // the next action sees the updated isOnline.
                            CheckInternetConnection();
                            dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    private void CheckInternetConnection() {
        new InternetCheck(internet -> {
            if (internet) {
                isOnline = true;
            } else {
                isOnline = false;
            }
        });
    }
    private void SaveOpenSettingsPref() {
        try {
            // Only ever writes false; it clears the request that the layout listener has just
            // served, and any exception is ignored.
            editor.putBoolean("OpenSettings", false);
            editor.commit();
        }
        catch (Exception e) {}

    }

    public void rateApp() {
        try {
            // Tries the store app's market scheme first; when no app handles it,
            // ActivityNotFoundException falls back to the web page.
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // FLAG_ACTIVITY_NEW_DOCUMENT only exists from API 21, so older devices use
        // FLAG_ACTIVITY_CLEAR_TASK instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_TASK;
        }
        intent.addFlags(flags);
        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The swipe detector sees each touch first; when it returns true the event is not passed
        // on to the views.
        return swipe.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public void ShowSegmentsLimitWarning(String warningMessage) {
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(BottomNavigationActivity.this).create();
        alertDialog.setTitle("تنبية");
        alertDialog.setMessage(warningMessage);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "تعديل الاعدادات",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user to the settings tab, where the segment limit can be
                        // raised.
                        selectBottomNavigationViewMenuItem(R.id.nav_settings);
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "إلغاء",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void RestoreBibleSegmentsPref() {
        try {
            String bibleSegmentList = settings.getString("BibleSegments", null);
            // A missing preference or failed parse leaves the current bibleSegments list
            // unchanged, because exceptions are swallowed.
            if (bibleSegmentList != null) {
                Gson gson = new Gson();
                bibleSegments = gson.fromJson(bibleSegmentList, new TypeToken<List<SegmentData>>(){}.getType());
            }
        }
        catch (Exception e) {}
    }

    private void RestoreSelectedVersesIDsPref() {
        try {
            String versesIDsList = settings.getString("SelectedVersesIDs", null);
            // Same rule as for segments: with no stored JSON or a parse error, the previous
            // selection stays.
            if (versesIDsList != null) {
                Gson gson = new Gson();
                selectedversesIDs = gson.fromJson(versesIDsList, new TypeToken<List<String>>(){}.getType());
            }
        }
        catch (Exception e) {}
    }

    /**
     * fragmentNumber identifies the shown fragment; the value 1 enables the title tap that opens
     * the tree.
     */
    public void setActivityTitle(String fragmentTitle, int fragmentNumber) {
        tvToolBarTitle.setText(fragmentTitle);
        fragmentSelected = fragmentNumber;
    }

    public void setOptionMenuVerseSelected(boolean select) {
        // The two groups are always switched in opposite directions: a selection shows the verse
        // actions in SecondGroup and hides MainGroup, and clearing it does the reverse.
        if(select) {
            optionMenuRef.setGroupVisible(R.id.MainGroup, false);
            optionMenuRef.setGroupVisible(R.id.SecondGroup, true);
        }
        else {
            optionMenuRef.setGroupVisible(R.id.MainGroup, true);
            optionMenuRef.setGroupVisible(R.id.SecondGroup, false);
        }
    }

    private void OpenSelectedVerse(int SelectedVerseID) {
        Intent verse = new Intent(BottomNavigationActivity.this.getBaseContext(), VerseDetailsActivity.class);
        // The ID is passed both as an extra and in preferences under the same key.
        verse.putExtra("SelectedVerseID", SelectedVerseID);
        SaveSelectedVerseID(SelectedVerseID);
        BottomNavigationActivity.this.startActivity(verse);
    }

    private void SaveSelectedVerseID(int SelectedVerseID) {
        editor.putInt("SelectedVerseID", SelectedVerseID);
        editor.commit();
    }

    private void shareVerse(String selectedverses_str) {
        ApplicationInfo applicationInfo = getApplicationInfo();
        // The app's label resource becomes the share subject.
        int stringId = applicationInfo.labelRes;

        //Share As a text Message
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
        // The text is the book name, the chapter and the selected verses, so bookID 1 and chapter
        // 3 give BooksList[0] plus " 3", then a newline and the verses.
        sendIntent.putExtra(Intent.EXTRA_TEXT, BooksList[bookID - 1] + " " + chapterNum + "\n" + selectedverses_str + "\n");
        startActivity(Intent.createChooser(sendIntent, "Share link:"));
    }

    public void AddHighlightRecordtoFBDB(String color, String bookID, String chapter, String verseID) {

        Map<String, Object> bookMap = new HashMap<String, Object>();
        if(userID!=null) {
            // The key joins book, chapter and verse, so user u1 highlighting verse 16 of book 1
            // chapter 3 writes users-records/u1/nav/highlights/1-3-16. Highlighting the same verse
            // again overwrites the previous color and date.
            DatabaseReference childRef = myRef.child(userID+ "/" +translation + "/highlights/" + bookID+ "-" +chapter+ "-" +verseID);
            bookMap.put("date", getCurrentDate());
            // The '#' is added here because the stored color has none.
            bookMap.put("highlightcolor", "#"+color);
            childRef.setValue(bookMap);
        }
        else {
            ShowLoginWarning("يرجى تسجيل الدخول أولاُ");
        }

    }

    public static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // Formats dd-MM-yyyy at a fixed +02:00 offset whatever the device zone, so 23:30 UTC is
        // already the next day's date.
        format.setTimeZone(TimeZone.getTimeZone("GMT+02:00"));
        return format.format(Calendar.getInstance().getTime());
    }

}
