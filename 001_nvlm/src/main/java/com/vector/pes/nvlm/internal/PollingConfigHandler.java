/*
 * Builds the polling configuration by layering JSON files over built-in defaults. The constructor
 * fixes an ordered list of candidate paths: the OS default location first, then the path from an
 * environment variable. getPollingConfig reads each existing, readable file in that order, so a
 * later file overrides earlier values field by field. A file that fails to parse is logged and
 * skipped, and the merged result stays as it was.
 */
package com.vector.pes.nvlm.internal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PollingConfigHandler {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Read once, when the class loads.
     */
    private static final String PATH_FROM_ENV_VAR = System.getenv("DAVINCI_LICENSE_CONFIG");

    private static final String CONFIG_FILE_NAME = "LicenseServerConfig.json";

    private static final String CONFIG_SUBDIRECTORY = "/DaVinci/";

    /**
     * Also built when the class loads, but getDefaultPath picks it only when the OS name contains
     * "windows".
     */
    private static final String WIN_DEFAULT_PATH =
        System.getenv("APPDATA") + CONFIG_SUBDIRECTORY + CONFIG_FILE_NAME;

    private static final String LINUX_DEFAULT_PATH =
        System.getProperty("user.home") + "/.config" + CONFIG_SUBDIRECTORY + CONFIG_FILE_NAME;

    private final List<String> mergeHierarchy = new ArrayList<>();

    public PollingConfigHandler() {
        mergeHierarchy.add(getDefaultPath());
        mergeHierarchy.add(PATH_FROM_ENV_VAR);
        // Removes the environment entry when the variable is unset, so new File never receives
        // null.
        mergeHierarchy.removeIf(Objects::isNull);
    }

    public PollingConfig getPollingConfig() {
        PollingConfig mergedConfigObject = PollingConfig.DEFAULT;

        for (String path : mergeHierarchy) {
            File file = new File(path);
            if (file.exists() && file.canRead()) {
                PollingConfig pollingConfig = deserializePollingConfig(file);
                if (pollingConfig == null) {
                    continue;
                }
                LOGGER.info("Merge " + file.getPath());
                // The file's non-null fields win over the values merged so far; for example, a
                // file that sets only retryTimeInSeconds to 10 keeps the earlier timeout and unit.
                mergedConfigObject = mergePollingConfigs(pollingConfig, mergedConfigObject);
            }
        }

        return mergedConfigObject;
    }

    private PollingConfig deserializePollingConfig(File file) {
        PollingConfig pollingConfig;
        try {
            try (FileReader fileReader = new FileReader(file)) {
                JsonReader jsonReader = new JsonReader(fileReader);
                Gson gson = new Gson();
                pollingConfig = gson.fromJson(jsonReader, PollingConfig.class);
            }
        } catch (IllegalStateException | IOException | JsonSyntaxException e) {
            LOGGER.error("Error while parsing file " + file.getPath());
            LOGGER.error(e.getMessage(), e);
            // Returning null tells getPollingConfig to skip this file.
            return null;
        }
        return pollingConfig;
    }

    public PollingConfig mergePollingConfigs(PollingConfig update, PollingConfig current) {
        // Takes the update's value when it is non-null, otherwise the current one; because the int
        // locals unbox, current must supply non-null values wherever update has none.
        int retryTimeInSeconds =
            update.getRetryTimeInSeconds() != null ? update.getRetryTimeInSeconds()
                : current.getRetryTimeInSeconds();
        int totalRetryTimeout =
            update.getTotalRetryTimeout() != null ? update.getTotalRetryTimeout()
                : current.getTotalRetryTimeout();
        TimeUnit totalRetryTimeoutUnit =
            update.getTotalRetryTimeoutUnit() != null ? update.getTotalRetryTimeoutUnit()
                : current.getTotalRetryTimeoutUnit();
        return new PollingConfig(retryTimeInSeconds,
            totalRetryTimeout,
            totalRetryTimeoutUnit);
    }

    private String getDefaultPath() {
        // Lowercased so the checks below ignore case; any other OS gets an empty path.
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.contains("windows")) {
            return WIN_DEFAULT_PATH;
        }
        if (osName.contains("linux")) {
            return LINUX_DEFAULT_PATH;
        }
        return "";
    }
}
