/*
 * Collects static file helpers for the app's MyWorks storage: recursive delete, copy, zip, move,
 * sizes in megabytes or kilobytes, resolving a content Uri to a path, and starting an SFTP upload.
 * appendMyWorksBasePath maps short project paths to real folders by putting
 * Constants.FOLDER_PREFIX before every segment under Constants.MY_WORKS_STORAGE_PATH. The
 * removeMyWorksBasePath methods go the other way, keeping the last piece after a regex split and
 * dropping the prefix. copyFile, zip and deleteFile catch and log their failures, while moveFile
 * throws IOException.
 */
package com.selvatec.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.selvatec.asynctasks.SFTPAsyncTaskParams;
import com.selvatec.asynctasks.SFTPTransferAsyncTask;
import com.selvatec.constants.Constants;
import com.selvatec.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    /**
     * Delete the given file or directory recursively
     */
    public static void deleteFileOrDirectory(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                // Children are deleted first, because File.delete removes a directory only when it
                // is empty. A child that fails to delete is logged and skipped, and the final
                // delete of its parent then fails without notice.
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    File child = new File(file, children[i]);
                    if (child.isDirectory()) {
                        Logger.d("DeleteRecursive", "Recursive Call" + child.getPath());
                        deleteFileOrDirectory(child);
                    } else {
                        Logger.d("DeleteRecursive", "Delete File" + child.getPath());
                        if (!(child.delete()))
                            Logger.d("DeleteRecursive", "DELETE FAIL");
                    }
                }
            }
            file.delete();
        }
    }

    public static boolean checkIfFileExists(String fileName, String filePath) {
        File file;
        // fileName is joined to the mapped folder, so filePath must be a short MyWorks path, not
        // an absolute one.
        String finalPath = appendMyWorksBasePath(filePath);
        file = new File(finalPath + File.separator + fileName);

        return file.exists();
    }

    public static String removeMyWorksBasePath(final String fullPath) {
        String finalPath;

        // Keeps only the text after the last match of the base-path regex, then removes every
        // occurrence of the folder prefix. A path with no match comes back whole, minus any
        // prefixes.
        finalPath = fullPath.split(Constants.MY_WORKS_BASE_PATH_REGEX)[(fullPath.split(Constants.MY_WORKS_BASE_PATH_REGEX).length - 1)];
        finalPath = finalPath.replace(Constants.FOLDER_PREFIX, "");

        return finalPath;
    }


    public static String removeMyWorksBasePath1(final String fullPath) {
        String finalPath;

        // Works like removeMyWorksBasePath but splits on MY_WORKS_BASE_PATH_REGEX_1.
        finalPath = fullPath.split(Constants.MY_WORKS_BASE_PATH_REGEX_1)[(fullPath.split(Constants.MY_WORKS_BASE_PATH_REGEX_1).length - 1)];
        finalPath = finalPath.replace(Constants.FOLDER_PREFIX, "");

        return finalPath;
    }

    public static String appendMyWorksBasePath(String shortPath) {
        final StringBuffer finalPath = new StringBuffer(Constants.MY_WORKS_STORAGE_PATH);
        // The literal <MyWorks> names the root and maps to the storage path alone.
        if ("<MyWorks>".equals(shortPath)) {
            return finalPath.toString();
        } else {
            // Each segment gets the prefix: with / as the separator, a/b becomes
            // STORAGE/PREFIXa/PREFIXb, where STORAGE and PREFIX are the two constants.
            String tmpPath[] = shortPath.split(File.separator);
            for (int i = 0; i < tmpPath.length; i++) {
                finalPath.append((File.separator + Constants.FOLDER_PREFIX));
                finalPath.append(tmpPath[i]);
            }

            Logger.d("FIleUtils", " appendMyWorksBasePath " + finalPath.toString());
            return finalPath.toString();
        }

    }


    public static boolean isValidMyWorksFile(File tmpCurrentPath) {

        // A folder counts as a project when its name starts with the folder prefix, or otherwise
        // when it holds a visible file named resource_layout.json. A missing path or a plain file
        // is rejected.
        if (tmpCurrentPath != null && tmpCurrentPath.exists() && tmpCurrentPath.isDirectory()) {

            if (tmpCurrentPath.getName().startsWith(Constants.FOLDER_PREFIX))
                return true;

            File[] files = getListOfFilesinCurrentFolder(tmpCurrentPath);
            if (files != null && files.length > 0) {
                return countValidMyWorkFiles(files);
            }
        }
        return false;
    }


    private static boolean countValidMyWorkFiles(File[] files) {
        boolean isValid = false;
        // Returns true when any entry is named exactly resource_layout.json.
        for (File myFile : files) {
            if (myFile.getName().equals("resource_layout.json")) {
                isValid = true;
            }
        }
        return isValid;
    }

    public static File[] getListOfFilesinCurrentFolder(File lastInteractedFolder) {
        File[] files = lastInteractedFolder.listFiles(new FileFilter() {
            public boolean accept(File file) {
                // Entries whose name starts with a dot, or that the file system marks hidden, are
                // left out. listFiles returns null when the folder cannot be listed.
                if (file.getName().startsWith(".") || file.isHidden()) {
                    return false;
                }
                return true;
            }
        });
        return files;
    }


    public static void copyFile(String inputPath, String outputPath) {

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(inputPath).getChannel();
            outChannel = new FileOutputStream(outputPath).getChannel();
            // transferFrom copies the whole source in one call from position 0. Both channels are
            // closed in finally, even when opening the output fails.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (FileNotFoundException fe) {
            Log.e("tag", fe.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            closeQuietly(inChannel);
            closeQuietly(outChannel);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("tag", "close failed", e);
            }
        }
    }

    public static void zip(String[] sourceFiles, String destinationPath) {
        BufferedInputStream mInput = null;
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        boolean failed = false;
        try {
            fos = new FileOutputStream(destinationPath);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));
            int BUFFER_SIZE = 2048;
            byte data[] = new byte[BUFFER_SIZE];
            for (int i = 0; i < sourceFiles.length; i++) {
                FileInputStream fi = new FileInputStream(sourceFiles[i]);
                mInput = new BufferedInputStream(fi, BUFFER_SIZE);
                ZipEntry entry =
                        new ZipEntry(sourceFiles[i].substring(sourceFiles[i].lastIndexOf("/") + 1));
                zos.putNextEntry(entry);
                int count;
                while ((count = mInput.read(data, 0, BUFFER_SIZE)) != -1) {
                    zos.write(data, 0, count);
                }
                mInput.close();
            }
            // Closing zos writes the zip's central directory. The later closeQuietly calls on
            // streams that are already closed do nothing further.
            zos.close();
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            closeQuietly(mInput);
            closeQuietly(zos);
            closeQuietly(fos);
        }
        // The partial archive is removed only after every stream is closed, and only when the
        // output file was actually opened.
        if (failed && fos != null) {
            new File(destinationPath).delete();
        }
    }

    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    public static float zipFileSize(String zipFilePath) {
        float zipFileSize = 0;
        File file = new File(zipFilePath);
        if (file.exists()) {
            // Gives megabytes: 3,145,728 bytes gives 3.0. For an existing file the value is also
            // stored in Constants.zipFileSize; a missing file returns 0 and leaves that field
            // unchanged.
            zipFileSize = (file.length() / 1024f) / 1024f;
            Constants.zipFileSize = zipFileSize;
        }
        return zipFileSize;
    }

    /**
     * Returns kilobytes: 2048 bytes gives 2.0. A missing file returns 0.
     */
    public static float fileSizeInKB(String zipFilePath) {
        float zipFileSize = 0;

        File file = new File(zipFilePath);

        if (file.exists()) {
            zipFileSize = (file.length() / 1024f);
        }
        return zipFileSize;
    }

    public static void moveFile(String filePath, File dir) throws IOException {
        File file = new File(filePath);
        File newLoc = new File(dir, file.getName());
        // renameTo reports failure only by returning false, so that result is turned into an
        // IOException naming the source path. The file keeps its name in the new folder.
        if (!file.renameTo(newLoc)) {
            throw new IOException("Could not move " + filePath);
        }
    }

    public static void ftpUpload(String ftpUrl, int port, String ftpUsername, String ftpPassword, String serverDirPath, String localFilePath, Activity activity,
                                 ProgressDialog progressBarSFTP) {
        // Packs the connection details and local path into SFTPAsyncTaskParams and passes them to
        // a new SFTPTransferAsyncTask, together with the progress dialog and activity. No transfer
        // result is returned here.
        SFTPAsyncTaskParams sftpParams = new SFTPAsyncTaskParams(ftpUrl, port, ftpUsername, ftpPassword, serverDirPath, localFilePath);
        new SFTPTransferAsyncTask(progressBarSFTP, activity).execute(sftpParams);
    }

    /**
     * Returns null for a null uri, for a cursor with no rows, or when neither the image nor the
     * video DATA column exists.
     * When the resolver gives no cursor, the uri's own path is used.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String result = null;
        if (null != uri) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                result = uri.getPath();
            } else {
                // moveToFirst must run before getString can read a row.
                boolean hasRow = cursor.moveToFirst();
                int idx;
                idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (idx == -1) {
                    idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                }
                if (idx != -1 && hasRow)
                    result = cursor.getString(idx);
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Unchecked, so code can throw it without declaring it in method signatures.
     */
    public static class InvalidProjectFileException extends RuntimeException {
        public InvalidProjectFileException(String error) {
            super(error);
        }
    }
}
