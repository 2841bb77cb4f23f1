/*
 * Copies the offline speech-synthesis data into a cache subdirectory and keeps the resulting
 * paths: one text file that every voice uses, plus a male or female model file. Construction picks
 * the voice straight away, so creating an instance already writes the files through
 * FMFileUtils.writeRc. Calling setOfflineVoiceType again repeats the work for the new voice and
 * replaces both paths.
 */
package com.norbetor.android.wrapmv.entity;

import android.content.Context;

import com.norbetor.android.data.FMDataManager;
import com.norbetor.android.utils.FMFileUtils;

import java.io.File;

/**
 * 离线合成语音数据
 */
public class FMOfflineResource {
    private Context context;
    private String destPath;
    private static final String SAMPLE_DIR = "baiduTTS";
    private String textFileName;
    private String modelFileName;

    public static final String VOICE_MALE = "M";
    public static final String VOICE_FEMALE = "F";

    public FMOfflineResource(Context context) {
        this(context, VOICE_FEMALE);
    }


    public FMOfflineResource(Context context, String voiceType) {
        // Keeps the application context instead of the one passed in, so the object holds no
        // shorter-lived context.
        this.context = context.getApplicationContext();
        // Must be set before setOfflineVoiceType runs, because copyAssetsFile builds every
        // destination from destPath.
        this.destPath = FMDataManager.getCacheDirectory() + SAMPLE_DIR;
        setOfflineVoiceType(voiceType);
    }

    public String getModelFileName() {
        return modelFileName;
    }

    public String getTextFileName() {
        return textFileName;
    }

    public void setOfflineVoiceType(String voiceType) {
        String model = "";
        // 声音从男女声中选择一个即可
        if (VOICE_MALE.equals(voiceType)) {
            model = "bd_etts_speech_male.dat";
        } else if (VOICE_FEMALE.equals(voiceType)) {

            model = "bd_etts_speech_female.dat";
        } else {
            // Any other value, null included, throws before anything is written, so the earlier
            // paths stay as they were.
            throw new RuntimeException("voice type is not in list");
        }

        // The text file is written again on every call, whichever voice is chosen.
        textFileName = copyAssetsFile("bd_etts_text.dat");
        modelFileName = copyAssetsFile(model);
    }

    private String copyAssetsFile(String sourceFilename) {
        // For "bd_etts_text.dat" the result is destPath, then the separator, then that name.
        String destPathFile = destPath + File.separator + sourceFilename;
        FMFileUtils.writeRc(context, destPathFile, sourceFilename);
        return destPathFile;
    }

}
