package com.renvario.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void plainTextToDeviceFileAndBackThroughBothArchivers() throws Exception {
		String text = "ssid=office\npassword=s3cret\u00e9\n";
		File plain = tmp.newFile("plain.txt");
		Files.write(plain.toPath(), text.getBytes(StandardCharsets.UTF_8));
		File outDir = tmp.newFolder("out");

		File dev1 = new File(outDir, "dev1.conf");
		CryptoUtils.plainTextConfigFile2DeviceXorFile(plain, outDir, dev1);
		File back1 = tmp.newFolder("back1");
		CryptoUtils.deviceConfigFile2PlainText(dev1, back1);
		assertEquals(text, new String(Files.readAllBytes(new File(back1, "config.txt").toPath()), StandardCharsets.UTF_8));

		File dev2 = new File(outDir, "dev2.conf");
		CryptoUtils.plainTextConfigFile2DeviceXorFile2(plain, outDir, dev2);
		File back2 = tmp.newFolder("back2");
		CryptoUtils.deviceConfigFile2PlainText2(dev2, back2);
		assertEquals(text, new String(Files.readAllBytes(new File(back2, "config.txt").toPath()), StandardCharsets.UTF_8));
		// the device file is the gzip stream xor-ed byte by byte with the key
		byte[] d = Files.readAllBytes(dev2.toPath());
		assertEquals(0x1f, (d[0] ^ CryptoUtils.PEPLINK_KEY) & 0xff);
		assertEquals(0x8b, (d[1] ^ CryptoUtils.PEPLINK_KEY) & 0xff);
		// xor of text and of a file's bytes
		assertEquals("SP", CryptoUtils.xor("ab"));
		Files.write(plain.toPath(), new byte[] { (byte) 0xff, 0x32, 'a' });
		assertEquals("\u00cd\u0000S", CryptoUtils.xorFromFile(plain.getAbsolutePath()));
	}
}
