package Utils;

import Syncronization.Settings.Settings;

import java.io.File;

import org.apache.log4j.Logger;

import uk.org.simonsite.log4j.appender.TimeAndSizeRollingAppender;

public class AweSyncRollingFileAppender extends TimeAndSizeRollingAppender
{
    private static Logger logger = Logger.getLogger("mainlogger");

    /**
     * Relative names are resolved under the data directory and absolute ones are kept; if that
     * lookup throws, the name is passed on unchanged so logging still gets a file.
     */
    @Override
    public void setFile(String fileName)
    {
        try {
            super.setFile(new File(fileName).isAbsolute() ? fileName : new File(Settings.getDataDir(), fileName).getAbsolutePath());
        }
        catch (Exception e)
        {
            logger.warn(TextUtils.errorText(e), e);
            super.setFile(fileName);
        }
    }

    @Override
    public void setMaxFileSize(String fileSize)
    {
        super.setMaxFileSize(fileSize);
    }

    public static void main(String[] args)
    {
    }
}
