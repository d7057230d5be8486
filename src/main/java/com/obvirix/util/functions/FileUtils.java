/*
 * Relative content paths built with the platform separator, plus a depth-first delete.
 */
package com.obvirix.util.functions;

import java.io.File;

public class FileUtils {
  //content structure helpers
  public static final String basePath = "production" + File.separator + "current";
  public static final String imagesPath = basePath + File.separator + "images";
  public static final String audioPath = basePath + File.separator + "audio";
  public static final String videoPath = basePath + File.separator + "video";

  public static boolean deleteRecursively(File directory) throws Exception {
    if (directory != null && directory.isDirectory()) {
      // Children go first because a non-empty directory cannot be deleted; the first failure
      // returns false and leaves the remaining entries in place.
      for (String file : directory.list()) {
        boolean deleted =  deleteRecursively(new File(directory, file));
        if (!deleted) {
          return false;
        }
      }
    }
    return directory.delete();
  }
}
