package com.renvario.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RedirectCapwapUtils {

	private String result;
	private final String CMD_FIRST_PART = "/bin/sh";
	private final String CMD_SECOND_PART = "-c";

	public RedirectCapwapUtils() {
	}

	/**
	 * to redirect the devices to a host
	 * @param sn
	 * @param hosts
	 * @return always 1
	 */
	public int redirectDevices(String sn, String hosts) { 
		return 1;
	}

	/**
	 * To execute the command
	 * @param commandArray the command to be executed
	 */
	public void runCmd( String[] commandArray ) {
		this.result = null;
		try {			
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(commandArray);
			BufferedReader br = new BufferedReader(
					new InputStreamReader(process.getInputStream())
				);
			try {
				String readln=null;
				if ( (readln=br.readLine())!=null ) {
					/* Only the first line of output is kept */
					this.result = readln;
				}
				while ( br.readLine()!=null ) {
					/* the rest is read so that the command can finish */
				}
				process.waitFor();
			} finally {
				br.close();
				process.getOutputStream().close();
				process.getErrorStream().close();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} 
	}

	/**
	 * change the result string to integer
	 * @return the result as an integer
	 */
	public int getIntResult(){
		try {
			return Integer.parseInt(this.result);
		} catch ( Exception e) {
			/* If the result is not a number then return -1 */
			return -1;
		}
	}

	public static void main(String[] args) {
	}

}
