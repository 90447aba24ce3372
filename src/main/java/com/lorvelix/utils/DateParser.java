package com.lorvelix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Holds one formatter per accepted layout. Each is pinned to a zero offset, so the parsed instant
 * never depends on the device time zone.
 */
public class DateParser {

  protected final SimpleDateFormat isoMillisFormat   = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
  protected final SimpleDateFormat isoFormat         = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
  /**
   * Locale.US keeps the day and month names in English whatever the device language is.
   */
  protected final SimpleDateFormat rfc1123GmtFormat  = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",Locale.US);
  protected final SimpleDateFormat rfc1123UtcFormat  = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'UTC'",Locale.US);
  protected final SimpleDateFormat compactFormat     = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");

  public DateParser(){
    isoMillisFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
    rfc1123GmtFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
    rfc1123UtcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    isoFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
    compactFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
  }

  /**
   * Parses an HTTP date ending in either "UTC" or "GMT".
   *
   * @param date
   *            String which contains the date to parse
   * @return Date which was parsed
   * @throws ParseException if the date could not be parsed
   */
  public Date parseDate(String date) throws ParseException {
    // SimpleDateFormat is not thread-safe. Every parse goes through this one lock, which guards
    // both RFC 1123 formatters.
    synchronized(rfc1123UtcFormat){
      if(date!=null) {
        // Only a trailing "UTC" selects the UTC formatter. Anything else, including "GMT", goes to
        // the GMT one.
        if(date.endsWith("UTC")) {
          return rfc1123UtcFormat.parse(date);
        }else {
          return rfc1123GmtFormat.parse(date);
        }
      } else {
        return rfc1123GmtFormat.parse(date);
      }
    }
  }

}
