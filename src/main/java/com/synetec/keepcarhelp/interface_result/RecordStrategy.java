/*
 * Recording contract that prepares, starts and stops, reads amplitude, deletes the old file and
 * returns the file path.
 */
package com.synetec.keepcarhelp.interface_result;

public interface RecordStrategy {

    void ready();

    void start();

    void stop();

    double getAmplitude();

    void deleteOldFile();

    String getFilePath();
}
