package com.talvevo.util;

import com.talvevo.ConstClassConfig;

import java.io.File;

import org.apache.log4j.Logger;

public class ConfigFileUtil {
    private static Logger logger = Logger.getLogger(ConfigFileUtil.class);

    /**
     * The path of fileName in the configuration folder of the classpath root that clazz came from,
     * whether the file exists or not; null when that root can't be found.
     */
    public static String getPath(Class<?> clazz, String fileName) {
        try {
            File root = new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(root, ConstClassConfig.configPrefix + fileName).getPath();
        } catch (Exception e) {
            logger.error("get config file path err: " + fileName, e);
            return null;
        }
    }
}
