package com.vector.pes.telemetry.datacollection;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;

public interface ILogFileService {

	/**
	 * Forces the initialization of hpp library and the re-collection and sending of all existing
	 * log files. This is a blocking method call, which will fatally block if the connection to the
	 * logging backend service is bad.
	 */
	CompletableFuture<Collection<File>> getSpanLogFiles();

}
