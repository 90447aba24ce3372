/*
 * Appends a timestamped line followed by a blank line to common_log.txt in the log directory.
 */
package com.lorvelix.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class LogFileWriter {

	public static void writeLog(String content) {
		try {
			File logFile = new File(FileUtils.getLogDirectory() + "common_log.txt");
			// Past 5 MB (5,242,880 bytes) the file is deleted and recreated, so the log starts
			// over instead of growing further.
			if (logFile.length() > 1024 * 1024 *5) {
				logFile.delete();
				logFile.createNewFile();
			}
		    FileWriter fileWriter = new FileWriter(new File(FileUtils.getLogDirectory() + "common_log.txt"), true);
		    PrintWriter printWriter = new PrintWriter(new BufferedWriter(fileWriter));
		    printWriter.println(SystemUtils.formatDate("yyyy-MM-dd-HH-mm-ss") + " " +content);
		    printWriter.println();
		    printWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
