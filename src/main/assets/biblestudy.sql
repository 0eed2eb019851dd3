-- Schema and a small sample for the app's own database; DBAdapter runs this once, on first open.
-- The verse and note texts are sample sentences written for this project.
CREATE TABLE VersesNAV (VerseID INTEGER PRIMARY KEY, BookID INTEGER, Testament TEXT, BookAbbr TEXT, ChapterNum INTEGER, SectionTitle TEXT, VerseNum INTEGER, VerseText TEXT, SearchVerse TEXT);
CREATE TABLE NotesNAV (NoteID INTEGER PRIMARY KEY, BookID INTEGER, ChapterNum INTEGER, NoteKind TEXT, VerseNum INTEGER, NoteText TEXT);
CREATE TABLE NotesLAB (NoteID INTEGER PRIMARY KEY, BookID INTEGER, ChapterNum INTEGER, VerseNum INTEGER, NoteText TEXT);
CREATE TABLE CrossRefNAV (ID INTEGER PRIMARY KEY, VerseID INTEGER, BookID INTEGER, ChapterNum INTEGER, VerseNum INTEGER, CRVerseID INTEGER, CRBookID INTEGER, CRChapterNum INTEGER, CRVerseNum INTEGER);
CREATE TABLE CrossRefLAB (ID INTEGER PRIMARY KEY, VerseID INTEGER, BookID INTEGER, ChapterNum INTEGER, VerseNum INTEGER, CRVerseID INTEGER, CRBookID INTEGER, CRChapterNum INTEGER, CRVerseNum INTEGER);
CREATE TABLE BookIntroNAV (ID INTEGER PRIMARY KEY, BookID INTEGER, IntroText TEXT);
CREATE TABLE DailyVerses (DayNum INTEGER PRIMARY KEY, BookID INTEGER, ChapterNum INTEGER, VerseNum INTEGER);
CREATE TABLE MapsTablesNAV (ID INTEGER PRIMARY KEY, Title TEXT, BookID INTEGER);
CREATE TABLE FlagsTitles (FlagID INTEGER PRIMARY KEY, Letter TEXT, FlagTitle TEXT);
CREATE TABLE FlagsSubTitles (ID INTEGER PRIMARY KEY, FlagID INTEGER, SubTitle TEXT);
CREATE TABLE FlagsRefs (ID INTEGER PRIMARY KEY, SubTitleID INTEGER, BookID INTEGER, ChapterNum INTEGER, StartVerse INTEGER, EndBookID INTEGER, EndChapterNum INTEGER, EndVerse INTEGER);
CREATE TABLE SubjectsTitles (SubjectID INTEGER PRIMARY KEY, SubjectTitle TEXT, Letter TEXT);
CREATE TABLE SubjectsSubTitles (SubTitle TEXT, ID INTEGER PRIMARY KEY, SubjectID INTEGER);
CREATE TABLE SubjectsRefs (ID INTEGER PRIMARY KEY, SubTitleID INTEGER, BookID INTEGER, ChapterNum INTEGER, StartVerse INTEGER, EndBookID INTEGER, EndChapterNum INTEGER, EndVerse INTEGER);
CREATE TABLE CharactersLAB (ID INTEGER PRIMARY KEY, BookID INTEGER, CharacterName TEXT, ChapterNum INTEGER, IndexID INTEGER, Description TEXT, BasicInfo TEXT);
CREATE TABLE TablesLAB (ID INTEGER PRIMARY KEY, BookID INTEGER, Title TEXT, TableFile TEXT, Notes TEXT, ChapterNum INTEGER, IndexID INTEGER);
CREATE TABLE MapsLAB (ID INTEGER PRIMARY KEY, BookID INTEGER, Title TEXT, MapFile TEXT, ChapterNum INTEGER, IndexID INTEGER, Notes TEXT);

INSERT INTO VersesNAV (VerseID, BookID, Testament, BookAbbr, ChapterNum, SectionTitle, VerseNum, VerseText) VALUES
(1, 1, 'OT', 'تك', 1, 'بداية الخليقة', 1, 'آية تجريبية أولى تتحدث عن خلق الأرض'),
(2, 1, 'OT', 'تك', 1, NULL, 2, 'آية تجريبية ثانية عن النور في اليوم الأول'),
(3, 1, 'OT', 'تك', 1, NULL, 3, 'آية تجريبية ثالثة عن المياه والسماء'),
(4, 1, 'OT', 'تك', 2, 'يوم الراحة', 1, 'آية تجريبية عن الراحة في اليوم السابع'),
(5, 1, 'OT', 'تك', 2, NULL, 2, 'آية تجريبية عن الإنسان المصنوع من تراب الأرض'),
(6, 1, 'OT', 'تك', 2, NULL, 3, 'آية تجريبية عن الجنة والنهر'),
(7, 2, 'OT', 'خر', 1, 'الشعب في مصر', 1, 'آية تجريبية عن شعب كثير في مصر'),
(8, 2, 'OT', 'خر', 1, NULL, 2, 'آية تجريبية عن ملك جديد على مصر'),
(9, 2, 'OT', 'خر', 1, NULL, 3, 'آية تجريبية عن القابلتين الأمينتين'),
(10, 2, 'OT', 'خر', 2, 'ولادة موسى', 1, 'آية تجريبية عن ولادة موسى'),
(11, 2, 'OT', 'خر', 2, NULL, 2, 'آية تجريبية عن سلة على النهر'),
(12, 2, 'OT', 'خر', 2, NULL, 3, 'آية تجريبية عن ابنة الملك والطفل'),
(13, 40, 'NT', 'مت', 1, 'النسب', 1, 'آية تجريبية عن نسب المسيح'),
(14, 40, 'NT', 'مت', 1, NULL, 2, 'آية تجريبية عن يوسف ومريم'),
(15, 40, 'NT', 'مت', 1, NULL, 3, 'آية تجريبية عن ولادة يسوع في مدينة بيت لحم'),
(16, 40, 'NT', 'مت', 2, 'زيارة المجوس', 1, 'آية تجريبية عن المجوس من المشرق'),
(17, 40, 'NT', 'مت', 2, NULL, 2, 'آية تجريبية عن نجم فوق الأرض'),
(18, 40, 'NT', 'مت', 2, NULL, 3, 'آية تجريبية عن الهروب إلى مصر');

-- The search text: no diacritics or punctuation, and a space at each end.
UPDATE VersesNAV SET SearchVerse = ' ' || replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(
    VerseText, 'َ', ''), 'ُ', ''), 'ِ', ''), 'ً', ''), 'ٌ', ''), 'ٍ', ''), 'ّ', ''), 'ْ', ''), '،', ''), '.', '') || ' ';

INSERT INTO NotesNAV VALUES
(1, 1, 1, 'note', 1, 'ملاحظة تجريبية عن البداية، قارن (تك 2:2) و(مت 1:1-3).'),
(2, 1, 2, 'note', 2, '* ملاحظة تجريبية عن الإنسان (تك 1:1؛ 2:3).'),
(3, 40, 1, 'note', 3, 'ملاحظة تجريبية عن المدينة (خر 2:1).');
INSERT INTO NotesLAB VALUES
(1, 1, 1, 1, 'تطبيق تجريبي عن عمل الله (خر 1:1).'),
(2, 40, 2, 1, 'تطبيق تجريبي عن البحث عن المسيح (مت 1:3).');

INSERT INTO CrossRefNAV VALUES
(1, 1, 1, 1, 1, 4, 1, 2, 1),
(2, 1, 1, 1, 1, 5, 1, 2, 2),
(3, 1, 1, 1, 1, 6, 1, 2, 3),
(4, 1, 1, 1, 1, 13, 40, 1, 1),
(5, 13, 40, 1, 1, 1, 1, 1, 1),
(6, 4, 1, 2, 1, 1, 1, 1, 1);
INSERT INTO CrossRefLAB VALUES
(1, 1, 1, 1, 1, 7, 2, 1, 1),
(2, 7, 2, 1, 1, 1, 1, 1, 1);

INSERT INTO BookIntroNAV VALUES
(1, 1, '<div class=''title''>مقدمة تجريبية</div>
<div>سفر البدايات في هذه العينة، انظر (تك 1:1) و(مت 1:1).</div>'),
(2, 1, '<div>$موضوعات السفر$: الخليقة (تك 1:1-2) والراحة (تك 2:1).</div>'),
(3, 2, '<div class=''title''>مقدمة تجريبية</div><div>سفر الخروج من مصر في هذه العينة (خر 1:1).</div>'),
(4, 40, '<div class=''title''>مقدمة تجريبية</div><div>بشارة متى في هذه العينة (مت 1:1؛ 2:1).</div>');

-- A verse for every day of the year: the sample's verses in turn.
WITH RECURSIVE days(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM days WHERE n < 366)
INSERT INTO DailyVerses SELECT n, BookID, ChapterNum, VerseNum FROM days
    JOIN VersesNAV ON VerseID = (n - 1) % (SELECT COUNT(*) FROM VersesNAV) + 1;

INSERT INTO MapsTablesNAV VALUES
(1, 'خريطة تجريبية لأرض البداية', 1),
(2, 'جدول تجريبي للأجيال', 1),
(3, 'خريطة تجريبية للخروج', 2),
(4, 'خريطة تجريبية للجليل', 40);

INSERT INTO FlagsTitles VALUES (1, 'ا', 'الإيمان'), (2, 'ر', 'الرجاء');
INSERT INTO FlagsSubTitles VALUES (1, 1, 'إيمان تجريبي في البداية'), (2, 1, 'إيمان تجريبي في مصر'), (3, 2, 'رجاء تجريبي بالمسيح');
INSERT INTO FlagsRefs VALUES
(1, 1, 1, 1, 1, 1, 1, 2),
(2, 2, 2, 1, 2, 2, 1, 3),
(3, 3, 40, 1, 1, 40, 1, 3);

INSERT INTO SubjectsTitles VALUES (1, 'الخلق', 'ا'), (2, 'مصر', 'م');
INSERT INTO SubjectsSubTitles VALUES ('الخلق في ستة أيام', 1, 1), ('الشعب في أرض مصر', 2, 2), ('الهروب إلى مصر', 3, 2);
INSERT INTO SubjectsRefs VALUES
(1, 1, 1, 1, 1, 1, 1, 3),
(2, 2, 2, 1, 1, 2, 1, 2),
(3, 3, 40, 2, 3, 40, 2, 3);

INSERT INTO CharactersLAB VALUES
(1, 1, 'آدم', 2, 1, 'وصف تجريبي لأول إنسان', 'معلومات تجريبية: صنع من تراب'),
(2, 2, 'موسى', 2, 2, 'وصف تجريبي لقائد الشعب', 'معلومات تجريبية: ولد في مصر'),
(3, 40, 'يوسف', 1, 3, 'وصف تجريبي لرجل مريم', 'معلومات تجريبية: من بيت لحم');

INSERT INTO TablesLAB VALUES
(1, 1, 'جدول تجريبي لأيام الخلق', 't1', 'ملاحظات تجريبية عن الجدول', 1, 1),
(2, 40, 'جدول تجريبي للنسب', 't2', 'ملاحظات تجريبية عن النسب', 1, 2);

INSERT INTO MapsLAB VALUES
(1, 2, 'خريطة تجريبية لمصر', 'm1', 1, 1, 'ملاحظات تجريبية عن الخريطة'),
(2, 40, 'خريطة تجريبية لبيت لحم', 'm2', 2, 2, 'ملاحظات تجريبية عن الطريق');
