/*
 * Holds one piece of observable text for a screen; the constructor seeds it with a fixed string,
 * and getText exposes it as read-only LiveData.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BibleViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public BibleViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
