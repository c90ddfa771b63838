/*
 * Maps UI strings to localized text using rules read line by line from an asset file, and forwards
 * game and ad events to native methods. BrabeDexApp calls init, which runs parseLanguageFile to
 * append LanguageConfig entries to a static list. getText then passes each string through
 * findLocalizationText, where the first matching rule wins. The ad-display methods have empty
 * bodies, and the rewarded-video check returns true every time.
 */
package com.brabedex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bridge between Java and the native library loaded in BrabeDexApp's static block. It also holds
 * the in-memory localization table used by getText.
 */
public class Helper {

    /**
     * Calls the native completion callback directly, which is the same call JavaUnity makes when a
     * rewarded ad succeeds.
     */
    public static void test() {
        onCompleted();
    }

    public static native void onCompleted();

    public static native void onAdFailed();

    public static native void onShield();

    public static native void setApp(Context context);

    public static native void setApp2(Object object);

    /**
     * One rule from the language file. matchType selects how original is compared, and regx is
     * filled only for type 2 rules, staying null for the others.
     */
    static class LanguageConfig {
        static final int MATCH_TYPE_FULL = 0;
        static final int MATCH_TYPE_PARTIAL = 1;
        static final int MATCH_TYPE_REGX = 2;
        int matchType;
        String original;
        String localization;
        String regx;
    }

    /**
     * Entries keep the order of the file's lines, and findLocalizationText returns on the first
     * hit, so earlier lines take priority over later ones.
     */
    private static List<LanguageConfig> languageConfigList = new ArrayList<>();
    /**
     * Returns content unchanged when no rule matches or the list is empty. A null content throws
     * as soon as it meets the first non-null rule.
     */
    private static String findLocalizationText(String content) {
        for (LanguageConfig config : languageConfigList) {
            if (config == null) continue;
            switch (config.matchType) {
                case LanguageConfig.MATCH_TYPE_FULL: {
                    // Compares whole strings without regard to case, so "OK" matches an original
                    // of "ok" and returns the localization exactly as stored.
                    if(content.equalsIgnoreCase(config.original)) {
                        return config.localization;
                    }
                } break;

                case LanguageConfig.MATCH_TYPE_PARTIAL: {
                    // Only the lowercased content is searched, so an original containing uppercase
                    // letters never matches. The returned text is also lowercased.
                    if (content.toLowerCase().contains(config.original)) {
                        // Replaces every occurrence. For example, content "Start Game" with
                        // original "start" and localization "go" becomes "go game".
                        return content.toLowerCase().replace(config.original, config.localization);
                    }
                } break;

                case LanguageConfig.MATCH_TYPE_REGX: {
                    // config.original must match the whole lowercased content. Each find of regx
                    // on the original-case text then fills one numbered placeholder in order:
                    // three matches fill indices 0, 1 and 2.
                    if (Pattern.matches(config.original, content.toLowerCase())) {
                        String localizeText = config.localization;
                        // Matches are searched in the caller's original-case content with case
                        // ignored, so inserted text keeps the caller's casing. A placeholder with
                        // no corresponding find stays in the result.
                        Matcher matcher = Pattern.compile(config.regx, Pattern.CASE_INSENSITIVE).matcher(content);
                        int matchIndex = 0;
                        while (matcher.find()) {
                            localizeText = localizeText.replace(decrypt_string.decrypt(new int[]{7533, 22}) + matchIndex + decrypt_string.decrypt(new int[]{52110, 243}), matcher.group(0));
                            matchIndex++;
                        }
                        return localizeText;
                    }
                } break;
            }
        }
        return content;
    }

    /**
     * Fills the language table, then returns before the native setup runs. Both native calls get
     * the same context on one background thread.
     */
    public static void init(Context context) {
        // Runs synchronously on the calling thread, so the rule list is complete before init
        // returns.
        parseLanguageFile(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                setApp(context);
                setApp2(context);
            }
        }).start();
    }

    /**
     * Pattern.matches requires the whole content to match, not just a substring. An invalid
     * pattern throws PatternSyntaxException.
     */
    public static boolean isMatch(String content, String pattern) {
        if (Pattern.matches(pattern, content)) {
            return true;
        }
        return false;
    }

    /**
     * Each line must split into at least three fields: match type, original and localization, plus
     * a fourth regex field for type 2. Lines with fewer fields or an empty third field are
     * skipped. Both text fields get the same token substitution.
     */
    private static void parseLanguageFile(Context context) {
        String newWord = decrypt_string.decrypt(new int[]{57195, 97});
        String oriWord = decrypt_string.decrypt(new int[]{47355, 167, 149});
        AssetManager assetManager;
        try {
            assetManager = context.getResources().getAssets();
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(decrypt_string.decrypt(new int[]{58681, 74, 77, 75, 80, 87, 94, 23, 77, 65, 77}));
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String readerLine = null;
            // 任何读取或解析错误都会结束解析
            while((readerLine = bufReader.readLine()) != null) {
                String splitTag = decrypt_string.decrypt(new int[]{24598, 74, 106, 74, 106});
                String[] itemLine = readerLine.split(splitTag);
                if (itemLine.length < 3 || TextUtils.isEmpty(itemLine[2])) {

                } else {
                    LanguageConfig languageConfig = new LanguageConfig();
                    // A non-numeric first field throws NumberFormatException. Entries already
                    // added stay in the list.
                    languageConfig.matchType = Integer.valueOf(itemLine[0]);
                    languageConfig.original = itemLine[1].replace(oriWord, newWord);
                    languageConfig.localization = itemLine[2].replace(oriWord, newWord);
                    if (languageConfig.matchType == LanguageConfig.MATCH_TYPE_REGX) {
                        // A type 2 line with only three fields throws
                        // ArrayIndexOutOfBoundsException here, so that entry is never added.
                        languageConfig.regx = itemLine[3];
                    }
                    languageConfigList.add(languageConfig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins lines with no separator, so line breaks are lost. On a read error it returns whatever
     * was read up to that point.
     */
    private static String getFromAssets(Context context, String fileName){
        String result = decrypt_string.decrypt(new int[]{1776});
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Fills numbered placeholders the same way as the regex branch of findLocalizationText, but
     * without checking that the whole content matches. originalContent is not read.
     */
    public static String getLanguageText(String content, String originalContent, String localContent, String regular) {
        String localizeText = localContent;
        Matcher matcher = Pattern.compile(regular, Pattern.CASE_INSENSITIVE).matcher(content);
        int matchIndex = 0;
        while (matcher.find()) {
            localizeText = localizeText.replace(decrypt_string.decrypt(new int[]{43899, 0}) + matchIndex + decrypt_string.decrypt(new int[]{48239, 18}), matcher.group(0));
            matchIndex++;
        }
        return localizeText;
    }

    public static String getText(String idText) {
        // Logs each lookup input together with its result.
        String localizeText = findLocalizationText(idText);
        Logger.log(decrypt_string.decrypt(new int[]{42178, 173, 174, 166, 248}) + idText + decrypt_string.decrypt(new int[]{21659, 187, 245, 254, 236, 161}) + localizeText);
        return localizeText;
    }

    public static void saveUserInfo(Context context, String key, int value) {
        // Builds the same kind of package-prefixed private preferences name as
        // BrabeDexApp.saveUserInfo; commit blocks until the write completes.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{55564, 34, 122, 62, 34, 124, 96, 109, 117, 105, 126, 124, 126, 105, 106, 127}), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long getUserInfo(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{6306, 140, 212, 144, 140, 210, 206, 195, 219, 199, 208, 210, 208, 199, 196, 209}), Context.MODE_PRIVATE);
        // The stored int is widened to long, and a missing key gives 0.
        return preferences.getInt(key, 0);
    }

    public static boolean isRewardedVideoAdReady() {
        return true;
    }

    public static void showInterstitialAd() {
    }

    public static void showFullscreenAd() {
    }

    public static void showRewardedAd() {
    }

    public static void showBannerAd() {
    }
}
