/*
 * Writes a mono 16-bit PCM WAV file at 8000 samples per second. The constructor creates the file
 * and writes a header whose size fields describe no data yet. writeData appends each sample as two
 * little-endian bytes and counts them. close seeks back to offset 0 and rewrites the header with
 * the counted sizes. Calls must come in that order: construct, write samples, close once; after
 * close the stream is null, so any further write or close throws IOException.
 */
package com.lorvelix.components.chance.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WaveFile {

    private WaveHeader mHeader;
    private File mFile;
    private FileOutputStream mFileStream;
    private int mFileLength = 0;

    /**
     * Failures here are only printed, not rethrown; if the stream never opened, mFileStream stays
     * null and writeData and close then throw IOException instead.
     */
    public WaveFile(String fileName)
    {
        try
        {
            mFile = new File(fileName);
            // createNewFile returns false for an existing file, and the FileOutputStream opened
            // next truncates it, so any old contents are discarded.
            mFile.createNewFile();
            mFileStream = new FileOutputStream(mFile);
            mHeader = WaveHeader.createWaveHeader();

            byte[] buffer = mHeader.getData();
            mFileStream.write(buffer, 0, buffer.length);
            // The header is 44 bytes; mFileLength counts only the samples written after it.
            mFileLength = 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Splits a sample into low byte then high byte, the little-endian order WAV expects; for
     * example 0x1234 gives {0x34, 0x12} and -1 gives {0xFF, 0xFF}.
     */
    public static byte[] getBytes(short s) {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) (s & 0x00ff);
            s >>= 8;
        }
        return buf;
    }

    // 写数据
    public void writeData(short s) throws Exception {
        if (mFileStream == null)
            throw new IOException("mFileStream is null!");
        byte[] bytes = getBytes(s);
        mFileLength += bytes.length;
        mFileStream.write(bytes);
    }

    public void close() throws Exception {
        if (mFileStream == null)
            throw new IOException("mFileStream is null!");
        // Worked numbers: after 100 samples mFileLength is 200, so fileLength becomes
        // 236 and DataHdrLeth becomes 200.
        mHeader.fileLength = mFileLength + 36;
        mHeader.DataHdrLeth = mFileLength;
        byte[] buffer = mHeader.getData();
        // Rewinding the channel makes the new header overwrite the placeholder at the start; the
        // header length does not change, so the sample bytes after it stay intact.
        mFileStream.getChannel().position(0);
        mFileStream.write(buffer, 0, buffer.length);
        mFileStream.flush();
        mFileStream.close();
        mFileStream = null;
    }

    public void delete() {
        if (mFile != null && mFile.exists())
            mFile.delete();
    }

    private static class WaveHeader {
        public final char[] fileID = { 'R', 'I', 'F', 'F' };
        public int fileLength;
        public char[] wavTag = { 'W', 'A', 'V', 'E' };
        ;
        public char[] FmtHdrID = { 'f', 'm', 't', ' ' };
        public int FmtHdrLeth;
        public short FormatTag;
        public short Channels;
        public int SamplesPerSec;
        public int AvgBytesPerSec;
        public short BlockAlign;
        public short BitsPerSample;
        public char[] DataHdrID = { 'd', 'a', 't', 'a' };
        ;
        public int DataHdrLeth;// 数据总长度

        public static WaveHeader createWaveHeader() {
            WaveHeader header = new WaveHeader();

            // fileLength counts the bytes after the RIFF id and size fields, so with no samples it
            // is 36, the remainder of the header.
            header.fileLength = 36;
            header.FmtHdrLeth = 16;
            header.BitsPerSample = 16;
            header.Channels = 1;
            header.FormatTag = 0x0001;
            header.SamplesPerSec = 8000;
            // With one channel and 16 bits, BlockAlign is 1*16/8 = 2 bytes per frame and
            // AvgBytesPerSec is 2*8000 = 16000.
            header.BlockAlign = (short) (header.Channels * header.BitsPerSample / 8);
            header.AvgBytesPerSec = header.BlockAlign * header.SamplesPerSec;
            header.DataHdrLeth = 0;
            return header;
        }

        public byte[] getData() throws IOException {
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                WriteChar(bos, fileID);
                WriteInt(bos, fileLength);
                WriteChar(bos, wavTag);
                WriteChar(bos, FmtHdrID);
                WriteInt(bos, FmtHdrLeth);
                WriteShort(bos, FormatTag);
                WriteShort(bos, Channels);
                WriteInt(bos, SamplesPerSec);
                WriteInt(bos, AvgBytesPerSec);
                WriteShort(bos, BlockAlign);
                WriteShort(bos, BitsPerSample);
                WriteChar(bos, DataHdrID);
                WriteInt(bos, DataHdrLeth);
                bos.flush();
                byte[] r = bos.toByteArray();
                return r;
            } finally {
                if (bos != null)
                    bos.close();
            }
        }

        private void WriteShort(ByteArrayOutputStream bos, int s) throws IOException {
            byte[] mybyte = new byte[2];
            // Shifting left and then arithmetic right isolates one byte: (s << 16) >> 24 yields
            // bits 8-15 and (s << 24) >> 24 yields bits 0-7, written low byte first, so 16 becomes
            // {0x10, 0x00}.
            mybyte[1] = (byte) ((s << 16) >> 24);
            mybyte[0] = (byte) ((s << 24) >> 24);
            bos.write(mybyte);
        }

        private void WriteInt(ByteArrayOutputStream bos, int n) throws IOException {
            byte[] buf = new byte[4];
            // Same little-endian layout over four bytes; 236 becomes {0xEC, 0x00, 0x00, 0x00}.
            buf[3] = (byte) (n >> 24);
            buf[2] = (byte) ((n << 8) >> 24);
            buf[1] = (byte) ((n << 16) >> 24);
            buf[0] = (byte) ((n << 24) >> 24);
            bos.write(buf);
        }

        private void WriteChar(ByteArrayOutputStream bos, char[] id) {
            for (int i = 0; i < id.length; i++) {
                char c = id[i];
                // ByteArrayOutputStream.write(int) keeps only the low 8 bits of each char, which
                // is enough for the ASCII chunk tags.
                bos.write(c);
            }
        }
    }

}
