/*
 * Converts between a plain config file and a device config file, which is a gzipped tar of the
 * config XORed byte by byte with the key 50. Encoding archives the source (tar then gzip through
 * temp files under /temp/, or straight to a tar.gz stream in the variant ending in 2), XORs the
 * bytes and writes them to destFile; decoding XORs the device file back and extracts the resulting
 * tar.gz into a directory. Bytes travel as Strings holding one char per byte, kept in 0..255 by
 * the read, xor and write helpers, so the round trip is exact. Public entry points log failures
 * and return without throwing.
 */
package com.renvario.utils;

import com.renvario.control.json.util.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jboss.logging.Logger;

public class CryptoUtils {
	
	/**
	 * Absolute scratch directory for temp archives; mkdir creates only the last level, so its
	 * parent must already exist.
	 */
	private static final String tmpDir = "/temp/";
	
	private static final Logger log = Logger.getLogger(CryptoUtils.class);
	
	/**
	 * XOR key applied to each byte: 50 is 00110010, so 'A' (65) becomes 115 ('s'), and XORing 115
	 * again restores 65.
	 */
	public final static int PEPLINK_KEY = 50;
	
	public static void plainTextConfigFile2DeviceXorFile2(File sourceFile, File destDir, File destFile) {
		try{
			if(sourceFile == null || destDir == null || destFile==null) throw new Exception("Source File or Destinated File must be specified.");
			
			File tempDir = new File(tmpDir);
			if(!tempDir.exists()) tempDir.mkdir();
			if(!destDir.exists()) destDir.mkdir();

			// Opening and at once closing the source makes a missing or unreadable file fail here,
			// before any archiving starts.
			FileInputStream inStream = new FileInputStream(sourceFile.getAbsolutePath());
			inStream.close();
			ApacheArchiverUtils archiverUtils = new ApacheArchiverUtils();
			InputStream tarGzInputStream = archiverUtils.compress2TarGZ(sourceFile);
			// A null stream means compression failed, and destFile is left unwritten.
			if(tarGzInputStream != null) {
				String fileTmpGzStr = xorFromFile(tarGzInputStream);
				string2File(fileTmpGzStr, destFile.getCanonicalPath());
			}
		}catch(Exception e){
			log.error("CRYPTO20140313 - string2File ", e);
		}
			
	}
	
	public static void deviceConfigFile2PlainText2(File sourceFile, File destinateDir) {
		try{
			if(sourceFile == null || destinateDir == null) throw new Exception("Source File or Destinated File must be specified.");
			String xorResult = xorFromFile(sourceFile.getAbsolutePath());
			
			File tempDir = new File(tmpDir);
			if(!tempDir.exists()) tempDir.mkdir();
			if(!destinateDir.exists()) destinateDir.mkdir();

			InputStream inputStream = string2InputStream(xorResult);
			if(inputStream!=null) {
				ApacheArchiverUtils archiverUtils = new ApacheArchiverUtils();
				archiverUtils.extractTgzFile(inputStream, destinateDir);
			}
		}catch(Exception e){
			log.error("CRYPTO20140313 - string2File ", e);
		}
	}
	
	public static void plainTextConfigFile2DeviceXorFile(File sourceFile, File destDir, File destFile) {
		try{
			if(sourceFile == null || destDir == null || destFile==null) throw new Exception("Source File or Destinated File must be specified.");
			
			File tempDir = new File(tmpDir);
			if(!tempDir.exists()) tempDir.mkdir();
			if(!destDir.exists()) destDir.mkdir();
			
			// The .tar and .tar.gz names differ by extension, so both temp files can coexist even
			// when the two time values are equal.
			File fileTmpTar = new File(tempDir.getCanonicalPath()+"/encodTmp"+DateUtils.getUnixtime()+".tar");
			ArchiverUtils archiverUtils = new ArchiverUtils();
			archiverUtils.archive2TarFile(sourceFile, fileTmpTar);
			
			File fileTmpGz = new File(tempDir.getCanonicalPath()+"/encodTmp"+DateUtils.getUnixtime()+".tar.gz");
			// ArchiverUtils swallows its errors, so the existence of each temp file is the only
			// sign the previous step worked; each temp is deleted once its contents are consumed.
			if(fileTmpTar.exists()) {
				archiverUtils.archive2GzFile(fileTmpTar, fileTmpGz);
				fileTmpTar.delete();
				if(fileTmpGz.exists()) {
					String fileTmpGzStr = xorFromFile(fileTmpGz.getAbsolutePath());
					fileTmpGz.delete();
					string2File(fileTmpGzStr, destFile.getCanonicalPath());
				}
			}
		}catch(Exception e){
			log.error("CRYPTO20140313 - string2File ", e);
		}
	}
	
	public static void deviceConfigFile2PlainText(File sourceFile, File destinateDir) {
		try{
			if(sourceFile == null || destinateDir == null) throw new Exception("Source File or Destinated File must be specified.");
			String xorResult = xorFromFile(sourceFile.getAbsolutePath());
			
			File tempDir = new File(tmpDir);
			if(!tempDir.exists()) tempDir.mkdir();
			if(!destinateDir.exists()) destinateDir.mkdir();
			
			File fileTmp = new File(tempDir.getCanonicalPath()+"/decodeTmp"+DateUtils.getUnixtime()+".tgz");
			// The length check after writing catches a decode that produced no bytes, such as an
			// empty or unreadable source file.
			if(!fileTmp.exists()) fileTmp.createNewFile();
			string2File(xorResult, fileTmp.getCanonicalPath());
			if(fileTmp.length() == 0) throw new Exception("Config file decode error!");
			ApacheArchiverUtils archiverUtils = new ApacheArchiverUtils();
			archiverUtils.extractTgzFile(fileTmp, destinateDir);
			fileTmp.delete();
		}catch(Exception e){
			log.error("CRYPTO20140313 - string2File ", e);
		}
	}
	
	/**
	 * Each char is written as one byte, keeping its low 8 bits, which loses nothing because every
	 * char came from a single byte.
	 */
	private static InputStream string2InputStream(String str) {
		
		ByteArrayInputStream inputStream = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			char[] charArray = str.toCharArray();
			for( int i = 0; i < charArray.length; i++){
				   baos.write( toAscii( charArray[i]) );
			}

			inputStream = new ByteArrayInputStream(baos.toByteArray());
		}catch(Exception e) {
			log.error("CRYPTO20140313 - string2InputStream ", e);
		}
		
		return inputStream;
	}
	
	/**
	 * FileOutputStream.write(int) keeps the low 8 bits of each char; a null or empty path writes
	 * nothing. Errors are logged and rethrown, and the stream is closed either way.
	 */
	private static void string2File(String str, String file2Write) throws IOException {
		
		FileOutputStream writer = null;
		try {
			if(file2Write != null  && !file2Write.isEmpty()) {
				writer = new FileOutputStream(file2Write);
				char[] charArray = str.toCharArray();
				for( int i = 0; i < charArray.length; i++){
					   writer.write( toAscii( charArray[i]) );
				}
				
			}
		} catch (Exception e) {
			log.error("CRYPTO20140313 - string2File ", e);
			throw e;
		} finally {
			
			try {
				if(writer != null) {
					writer.close();
				}

			} catch (Exception e) {
				log.error("CRYPTO20140313 - string2File ", e);
			}
		}
		
	}
	
	/**
	 * Reads and closes the whole stream, then XORs every char; the same call both encodes and
	 * decodes because XOR with a fixed key is its own inverse.
	 */
	public static String xorFromFile(InputStream inStream) {
		String fromFile = readFromInputStreamCharByChar(inStream);
		
		return xor(fromFile);
		
	}
	
	public static String xorFromFile(String filePath) {
		String fromFile = readFromFileCharByChar(filePath);
		
		return xor(fromFile);
		
	}

	public static String readFromInputStreamCharByChar(InputStream inStream) {
		String result = "";

		try {
			if(inStream != null) {
				int c;
				
				// read returns 0..255, or -1 at the end, so each char holds exactly one byte; an
				// empty stream gives "", and a read error returns the chars read so far.
				while ((c = inStream.read()) != -1) {

					if(result.isEmpty()) {
						result = Character.toString(toChar(c));
					}else {
						result = result + Character.toString(toChar(c));
					}
				}
			}
		} catch (Exception e) {
			log.error("CRYPTO20140313 - readFromInputStreamCharByChar ", e);
		} finally {
			
			try {
				if(inStream != null) {
					inStream.close();
				}

			} catch (Exception e) {
				log.error("CRYPTO20140313 - readFromInputStreamCharByChar ", e);
			}
		}

		return result;
	}
	
	public static String readFromFileCharByChar(String filePath) {
		String result = "";
		FileInputStream readerXorText = null;
		try {
			// A null or empty path returns "" without opening anything.
			if(filePath != null && !filePath.isEmpty()) {
				readerXorText = new FileInputStream(filePath);
				int c;
				
				while ((c = readerXorText.read()) != -1) {

					if(result.isEmpty()) {
						result = Character.toString(toChar(c));
					}else {
						result = result + Character.toString(toChar(c));
					}
				}
			}	
		} catch (Exception e) {
			log.error("CRYPTO20140313 - readFromFileCharByChar ", e);
		} finally {
			
			try {
				if(readerXorText != null) {
					readerXorText.close();
				}

			} catch (Exception e) {
				log.error("CRYPTO20140313 - readFromFileCharByChar ", e);
			}
		}
		
		return result;
	}
	
	/**
	 * Output length equals input length: one char out per char in.
	 */
	public static String xor(String str2Xor) {
		char[] charArray = str2Xor.toCharArray();
		char[] xorCharArray = new char[charArray.length];
		
		for( int i = 0; i < charArray.length; i++){
			xorCharArray[i] = xor( charArray[i] );
		}
		
		return new String(xorCharArray);
	}
	
	private static char xor(char chr2Xor) {
		
		int ascii = toAscii(chr2Xor);
		
		// Both operands are at most 255, so the result stays in 0..255 and fits one byte when
		// written back.
		int result = ascii ^ PEPLINK_KEY;
		
		return toChar(result);
	}
	
	private static int toAscii(char c) {
		return (int) c;
	}
	
	private static char toChar(int ascii) {
		return (char) ascii;
	}
}
