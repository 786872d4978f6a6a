/*
 * Carries the SFTP connection settings and the local zip path into SFTPTransferAsyncTask as its
 * single execute argument. The constructor sets the values, and doInBackground reads them through
 * the getters; the setters allow changes before the task runs.
 */
package com.selvatec.asynctasks;

import android.app.ProgressDialog;

public class SFTPAsyncTaskParams {
    private String server;
    private int port;
    private String user;
    private String pass;
    private String destinationFolder;
    private String zipFileAbsolutePath;
    private ProgressDialog progressDialog;

    /**
     * port goes straight to JSch.getSession, and destinationFolder is wrapped in leading and
     * trailing slashes when the remote upload path is built.
     */
    public SFTPAsyncTaskParams(String server, int port, String user, String pass, String destinationFolder, String zipFileAbsolutePath) {
        this.server = server;
        this.port = port;
        this.user = user;
        this.pass = pass;
        this.destinationFolder = destinationFolder;
        this.zipFileAbsolutePath = zipFileAbsolutePath;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDestinationFolder() {
        return destinationFolder;
    }

    public void setDestinationFolder(String destinationFolder) {
        this.destinationFolder = destinationFolder;
    }

    public String getZipFileAbsolutePath() {
        return zipFileAbsolutePath;
    }

    public void setZipFileAbsolutePath(String zipFileAbsolutePath) {
        this.zipFileAbsolutePath = zipFileAbsolutePath;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
