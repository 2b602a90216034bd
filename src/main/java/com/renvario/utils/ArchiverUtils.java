/*
 * Wraps Plexus archiver components to extract a .tgz into a directory and to pack a single file
 * into a tar or gzip archive. Each method fetches its component through lookup, inherited from
 * PlexusTestCase, sets source and destination, then runs it. Errors, including null arguments, are
 * logged and swallowed, so callers learn of a failure only by checking whether the destination
 * exists, as the temp-file steps in CryptoUtils do.
 */
package com.renvario.utils;

import java.io.File;

import org.codehaus.plexus.PlexusTestCase;
import org.codehaus.plexus.archiver.Archiver;
import org.codehaus.plexus.archiver.UnArchiver;
import org.codehaus.plexus.archiver.gzip.GZipArchiver;
import org.codehaus.plexus.archiver.tar.TarArchiver;
import org.codehaus.plexus.archiver.tar.TarGZipUnArchiver;
import org.jboss.logging.Logger;

public class ArchiverUtils extends PlexusTestCase{

	/**
	 * Entry name given to every file added to an archive whatever the source file is called, so
	 * extracting such an archive yields config.txt.
	 */
	private static final String ARCHIVER_FILE_DESC = "config.txt";
	private static final Logger log = Logger.getLogger(ArchiverUtils.class);
	
	public ArchiverUtils() {
	}

	public void extractTgzFile2() {
	}

	public void extractTgzFile(File sourceFile, File destFile) {
		try{
			// A null argument becomes an exception so it takes the same log-and-return path as any
			// other failure.
			if(sourceFile == null || destFile == null) throw new Exception("Source File or Destinated File must be specified.");
			// The "tgz" hint selects the gzip-compressed tar unarchiver; if another type were
			// registered the cast would fail into the catch.
			final TarGZipUnArchiver ua = (TarGZipUnArchiver) lookup( UnArchiver.ROLE, "tgz" );
			ua.setSourceFile( sourceFile );
			ua.setDestDirectory( destFile );
			ua.extract();
		}catch(Exception e){
			log.error("CRYPTO20140313 - string2File ", e);
		}
	}

	public void archive2TarFile(File sourceFile, File destFile) {
		try{
			if(sourceFile == null || destFile == null) throw new Exception("Source File or Destinated File must be specified.");
			final TarArchiver tarArchiver = (TarArchiver) lookup( Archiver.ROLE, "tar" );
			tarArchiver.setDestFile( destFile );
			tarArchiver.addFile( sourceFile, ARCHIVER_FILE_DESC );
			tarArchiver.createArchive();
		}catch(Exception e){
			log.error("CRYPTO20140313 - string2File ", e);
		}
	}
	
	
	public void archive2GzFile(File sourceFile, File destFile) {
		try{
			if(sourceFile == null || destFile == null) throw new Exception("Source File or Destinated File must be specified.");
			final GZipArchiver gzipArchiver = (GZipArchiver) lookup( Archiver.ROLE, "gzip" );
			gzipArchiver.setDestFile( destFile );
			gzipArchiver.addFile( sourceFile, ARCHIVER_FILE_DESC );
			gzipArchiver.createArchive();
		}catch(Exception e){
			log.error("CRYPTO20140313 - string2File ", e);
		}
	}
}
