/*
 * Reads files packaged in the app's assets: images decoded whole or downsampled, CSV text as raw
 * lines or comma-split rows, and an XML city list turned into City objects. Each method opens its
 * asset through the Context's AssetManager. Caught failures are reported only by printing the
 * stack trace, and the method then returns whatever it had built so far. The methods share no
 * state and can be called in any order.
 */
package com.lorvelix.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvelix.entity.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AssetLoader {
    /**
     * Decodes the asset at full size. It returns null when the asset can't be opened or
     * BitmapFactory can't decode it, and the finally block closes the stream either way.
     */
    public static Bitmap loadBitmap(Context context,String path){
        AssetManager am =context.getAssets();
        InputStream is =null;
        Bitmap bmp = null;
        try {
            is = am.open(path);
            bmp = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(is!=null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return bmp;
    }

    /**
     * @param reqWidth 目标宽度, 用于计算inSampleSize
     */
    public static Bitmap loadSampledBitmap(Context context,String path,int reqWidth,int reqHeight){
        AssetManager am =context.getAssets();
        InputStream is =null;
        Bitmap bmp = null;
        try {
            is = am.open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            // This first pass has inJustDecodeBounds set, so it only fills outWidth and outHeight
            // without allocating pixels. It also consumes the stream, which is why the stream is
            // closed and the asset reopened before the real decode.
            BitmapFactory.decodeStream(is, null, options);
            // Subsampling is chosen from width alone. An image 1000 px wide with reqWidth 300
            // gives 1000 / 300 = 3, so roughly every third pixel in each direction is kept; a
            // result below 1 behaves like 1.
            options.inSampleSize =   options.outWidth / reqWidth;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            // A null preferred config leaves the pixel format to the decoder.
            options.inPreferredConfig = null;
            options.inPurgeable = true;
            options.inInputShareable = true;
            is.close();
            is = am.open(path);
            bmp = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(is!=null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return bmp;
    }

    public static String[] readCsvLines(Context context,String path){
        // Returns null for a null, empty or non-.csv path, but an empty array when the file can't
        // be read, so callers must handle both results.
        if(path==null||"".equals(path))return null;
        if(!path.endsWith(".csv"))return null;
        AssetManager am =context.getAssets();
        BufferedReader br =null;
        String line;
        List<String> arrays = new ArrayList<String>();
        try {
            br = new BufferedReader(new InputStreamReader(am.open(path)));
            while ((line = br.readLine()) != null) {
                // Any line containing '#' anywhere, not only at its start, is dropped; blank lines
                // are kept.
                if(!line.contains("#"))
                    arrays.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(br!=null){
                try {
                    br.close();
                } catch (IOException e) {}
            }
        }
        // If reading failed partway, the lines gathered before the failure are still returned.
        String[] mychars = new String[arrays.size()];
        arrays.toArray(mychars);
        return mychars;
    }

    /**
     *  读取assets中的csv文件, 跳过含"#"的行, 每行按","拆分
     */
    public static List<String[]> readCsvRows(Context context,String path){
        if(path==null||"".equals(path))return null;
        if(!path.endsWith(".csv"))return null;
        AssetManager am =context.getAssets();
        BufferedReader br =null;
        String line;
        List<String[]> arrays = new ArrayList<String[]>();
        try {
            br = new BufferedReader(new InputStreamReader(am.open(path)));
            while ((line = br.readLine()) != null) {
                // Unlike readCsvLines, a line also needs at least one comma, so single-column and
                // blank lines are dropped. split discards trailing empty fields, so "a,b,,"
                // becomes ["a","b"] while ",b" becomes ["","b"].
                if(!line.contains("#")&&line.contains(","))
                arrays.add(line.split(","));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(br!=null){
                try {
                    br.close();
                } catch (IOException e) {}
            }
        }
        // Once the path checks pass, this is never null; a read failure leaves the rows collected
        // so far.
        return arrays;
    }

    /**
     * @param state 如果传null 返回region列表, 否则根据region 返回对应的cities列表
     */
    public static List<City> loadCities(Context context,String path,String state){
        SAXParserFactory factory = SAXParserFactory.newInstance();
        List<City> result = new ArrayList<City> ();
        try {
            SAXParser parser  = factory.newSAXParser();
            CityXmlHandler handler = new CityXmlHandler();
            parser.parse(context.getAssets().open(path), handler);
            // The handler's result is read as a list of maps, each holding a "state" name and a
            // "cities" list of strings. A different shape makes a cast fail, and that failure is
            // caught below, leaving the partial result.
            ArrayList<Object> list = (ArrayList) handler.getCities();
            for(int i=0;i< list.size();i++){
                HashMap objstate = (HashMap) list.get(i);
                // With a state given, only the first map whose state matches contributes. Its
                // cities become leaf entries with hasSub false, and the loop stops; no match gives
                // an empty list.
                if(state!=null){
                    if(state.equals(objstate.get("state"))){
                        ArrayList cities = (ArrayList) objstate.get("cities");
                        for(int j=0;j< cities.size();j++){
                            City city = new City();
                            city.name = (String) cities.get(j);
                            city.hasSub = false;
                            result.add(city);
                        }
                        break;
                    }
                }else{
                    // With no state, every map that has a state key becomes one region entry with
                    // hasSub true, kept in the handler's list order.
                    if(objstate.containsKey("state")){
                        City city = new City();
                        city.name = (String) objstate.get("state");
                        city.hasSub = true;
                        result.add(city);
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Never null: a parse failure yields the entries collected before the exception.
        return result;
    }
}
