/*
 * File-system helpers that create directories or files on demand, delete trees depth first,
 * extract a zip stream under a target directory, and pick a child entry by position or extension.
 * unzip relies on resolveEntryFile to keep each entry inside the target, and on ensureDirectory
 * and ensureFile to create paths before writing.
 */
package com.android.mgwaiter.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具类
 */

public class FileUtils {

    /**
     * 确保文件夹存在，不存在新建，存在不是文件夹返回false
     *
     * @param f
     * @return
     */
    public static boolean ensureDirectory(final File f) {
        // Returns false for null, for an existing non-directory, or when mkdirs fails; mkdirs also
        // creates any missing parents.
        if (f == null) return false;

        boolean flag;
        if (f.exists()) {
            flag = f.isDirectory();
        } else {
            flag = f.mkdirs();
        }
        return flag;
    }

    /**
     * 确保文件存在，不存在则创建，存在则判断是否为文件
     *
     * @param f
     * @return
     */
    public static boolean ensureFile(final File f) {
        if (null != f) {
            if (f.exists()) {
                return f.isFile();
            } else {
                // A bare relative name like "a.txt" has a null parent, which ensureDirectory
                // rejects, so such a file is never created.
                File parentDir = f.getParentFile();
                if (ensureDirectory(parentDir)) {
                    try {
                        // createNewFile returns false if the file appeared between the exists
                        // check and this call.
                        return f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Delete the contents and files of a directory.
     *
     * @param dir The Path of dir.
     * @return whether operation successful or not.
     */
    public static boolean deletePath(String dir) {
        return deleteRecursively(new File(dir));
    }

    /**
     * 删除某个文件夹及其下的所有文件
     *
     * @param theDir
     * @return
     */
    public static boolean deleteRecursively(File theDir) {
        // A path that does not exist counts as already deleted.
        if (!theDir.exists()) return true;

        if (theDir.isDirectory()) {
            File[] files = theDir.listFiles();
            if (null != files) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        // Stops at the first failure, which can leave a partly deleted tree.
                        if (!deleteRecursively(files[i])) return false;
                    } else {
                        if (!files[i].delete()) return false;
                    }
                }
            }
            // A directory can only be deleted once it is empty, so its children are removed first.
            return theDir.delete();

        } else {
            return theDir.delete();
        }
    }

    /**
     * inZip.close() also closes the caller's stream, but only when extraction finishes without an
     * exception.
     */
    public static void unzip(InputStream zis,String targetFilePath)throws Exception{
        ZipInputStream inZip = new ZipInputStream(zis);
        ZipEntry zipEntry;
        String szName = "";

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                // Throws IOException when the entry name resolves outside the target directory.
                File folder = resolveEntryFile(targetFilePath, szName);
                if (FileUtils.ensureDirectory(folder)) {
                    continue ;
                } else {
                    throw new RuntimeException("创建文件夹失败");
                }
            } else {
                File file = resolveEntryFile(targetFilePath, szName);
                // An existing regular file passes ensureFile and is overwritten.
                if (FileUtils.ensureFile(file)) {
                    //获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];
                        //读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            //从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                } else {
                    throw new RuntimeException("创建文件失败");
                }


            }
        }

        inZip.close();
    }

    private static File resolveEntryFile(String targetFilePath, String entryName) throws IOException {
        // Canonical paths resolve ".." and links. For example, target "/data/x" with entry "../y"
        // resolves to "/data/y", which fails the prefix check.
        File base = new File(targetFilePath + File.separator).getCanonicalFile();
        File file = new File(targetFilePath + File.separator + entryName);
        String basePath = base.getPath();
        // The trailing separator stops a sibling such as "/data/xy" from passing as inside
        // "/data/x".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String path = file.getCanonicalPath();
        // An entry that resolves to the target itself is allowed.
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("压缩文件条目超出目标目录: " + entryName);
        }
        // The returned File keeps the original, non-canonical path.
        return file;
    }

    /**
     * 获取某文件夹下的第一个子文件或文件夹
     *
     * @param path
     * @return 存在返回名称，不存在返回null
     */
    public static String getFirstChildName(String path) {
        String name = null;
        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            // File.list gives no defined order, so "first" is simply whatever comes first in the
            // returned array.
            String[] children = folder.list();
            if (null != children && children.length != 0) {
                name = children[0];
            }
        }
        return name;
    }

    /**
     * 查找某文件夹下第一个指定扩展名的文件
     *
     * @param path
     * @param extensionName
     * @return 存在返回名称，不存在返回null
     */
    public static String findFileByExtension(String path, String extensionName) {
        String fileName = null;
        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            String[] fileNames = folder.list();
            if (null != fileNames && fileNames.length != 0) {
                for (String file : fileNames) {
                    // Only the text after the last dot is compared, ignoring case: "a.tar.gz"
                    // matches "gz". A name with no dot is compared as a whole, so a file named
                    // "zip" matches "zip".
                    String[] array = file.split("\\.");
                    if (extensionName.equalsIgnoreCase(array[array.length - 1])) {
                        fileName = file;
                        break;
                    }
                }
            }
        }
        return fileName;
    }



}
