/*
 * Formats the current time as one unbroken digit string: day, month, year, hour, minute, second,
 * milliseconds.
 */
package formbox.app.skd.gbox.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static String getJoinedTimeStamp(){
        return new SimpleDateFormat("ddMMyyyyhhmmssSSS").format(new Date());
    }
}
