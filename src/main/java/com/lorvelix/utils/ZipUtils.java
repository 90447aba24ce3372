/*
 * Extracts a zip archive into an output directory. unzip first creates the directory, or with
 * overlay set wipes an existing one through deleteDir and recreates it. It then writes each file
 * entry beneath it, creating parent folders as needed. Entries are read in archive order through
 * one stream, each file is copied until its entry ends, and the elapsed time is printed at the
 * end.
 */
package com.lorvelix.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Returns false when the archive cannot be read or an entry cannot be written; the output may
     * then be partial.
     */
    public static boolean unzip(String zipFilePath,String output,boolean overlay){
        long time_start = System.currentTimeMillis();
        boolean done = true;
        try (ZipInputStream zin= new ZipInputStream(new FileInputStream(zipFilePath));//输入源zip路径
             BufferedInputStream bin = new BufferedInputStream(zin)) {
            File unZipFile = new File(output);
            if(!unZipFile.exists()){
                unZipFile.mkdirs();
            }else{
                // With overlay false, an existing directory is kept and same-named files are
                // overwritten in place.
                if(overlay){
                    deleteDir(unZipFile);//删除目录及其内容
                    unZipFile.mkdirs();
                }
            }
            ZipEntry entry ;
            while ((entry = zin.getNextEntry()) != null) {
                // Directory entries create nothing themselves: folders come only from the parents
                // of file entries, so empty folders in the archive are not reproduced.
                if(entry.isDirectory()){}
                else{
                    // The prefix test below appends File.separator so that a sibling such as
                    // "out2" can't pass as being inside "out".
                    File tempFile =new File(output,entry.getName());
                    // skip entries that would be written outside the output directory
                    if(!tempFile.getCanonicalPath().startsWith(unZipFile.getCanonicalPath() + File.separator)){
                        continue;
                    }
                    if(!tempFile.exists()){
                        File zipParent = new File(tempFile.getParent());
                        zipParent.mkdirs();
                    }
                    try (FileOutputStream out = new FileOutputStream(tempFile);
                         BufferedOutputStream bout = new BufferedOutputStream(out)) {
                        int c;
                        // bin wraps zin, which returns -1 at the end of the current entry, so this
                        // loop copies exactly one entry before getNextEntry moves on.
                        while ((c = bin.read()) != -1) {
                            bout.write((char)c);
                        }
                    }
                    System.out.println(tempFile+"解压成功");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            done = false;
        } catch (IOException e) {
            e.printStackTrace();
            done = false;
        }
        long time_finsh = System.currentTimeMillis();
        System.out.println("耗费时间： "+ (time_finsh - time_start) + " ms");
        return done;
    }

    /**
     * Deletes children depth-first because File.delete can't remove a non-empty directory. A plain
     * file has null listFiles and is simply deleted, and failed deletes are ignored.
     */
    private static void deleteDir(File file){
        File[] children = file.listFiles();
        if(children != null){
            for(File child : children){
                deleteDir(child);
            }
        }
        file.delete();
    }
}
