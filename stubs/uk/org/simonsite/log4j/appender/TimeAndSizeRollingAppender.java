/*
 * Plain stand-in for the time-and-size rolling log4j appender (uk.org.simonsite), which no
 * registry serves: it rolls by size only, through log4j's own RollingFileAppender.
 */
package uk.org.simonsite.log4j.appender;

import org.apache.log4j.RollingFileAppender;

public class TimeAndSizeRollingAppender extends RollingFileAppender {

    public TimeAndSizeRollingAppender() {
        super();
    }

    /** Number of rolled files kept. */
    public void setMaxRollFileCount(int count) {
        setMaxBackupIndex(count);
    }
}
