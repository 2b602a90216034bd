/*
 * Builds an in-memory tar.gz holding one file under a fixed entry name, and unpacks a tar.gz from
 * a file or a stream into a directory. compress2TarGZ layers a tar stream over a gzip stream over
 * a byte buffer, then returns the finished buffer as a readable stream. Extraction walks the
 * entries in order and creates directories as it goes.
 */
package com.renvario.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.compress.utils.IOUtils;

/**
 * tar.gz of a device config file both ways, with Apache Commons Compress (the file is stored as
 * config.txt, as ArchiverUtils does).
 */
public class ApacheArchiverUtils {

	private static final String ARCHIVER_FILE_DESC = "config.txt";

	/** The tar.gz bytes of the file. */
	public InputStream compress2TarGZ(File sourceFile) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(bytes));
		try {
			// The entry takes its size and mode from the source file, but its name inside the
			// archive is config.txt whatever the file is called.
			tar.putArchiveEntry(new TarArchiveEntry(sourceFile, ARCHIVER_FILE_DESC));
			InputStream in = new FileInputStream(sourceFile);
			try {
				IOUtils.copy(in, tar);
			} finally {
				in.close();
			}
			tar.closeArchiveEntry();
		} finally {
			// Closing the tar stream also writes the gzip trailer, so the buffer is read only
			// after this; reading it earlier would give a truncated archive.
			tar.close();
		}
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	public void extractTgzFile(File sourceFile, File destDir) throws IOException {
		// This opened file stream is closed when the overload closes its tar stream, which closes
		// the streams it wraps.
		extractTgzFile(new FileInputStream(sourceFile), destDir);
	}

	/** Writes the files of the tar.gz stream into destDir. */
	public void extractTgzFile(InputStream tgz, File destDir) throws IOException {
		TarArchiveInputStream tar = new TarArchiveInputStream(new GzipCompressorInputStream(tgz));
		try {
			TarArchiveEntry entry;
			while ((entry = tar.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					// Reading from the tar stream yields only the current entry's bytes, so each
					// file receives its own content and stops at the entry's end.
					IOUtils.copy(tar, out);
				} finally {
					out.close();
				}
			}
		} finally {
			tar.close();
		}
	}
}
