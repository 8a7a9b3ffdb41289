/*
 * Returns an identifier for this app install and keeps it in two places: SharedPrefs under
 * "DEVICE_ID" and a file in the app's files directory. getDeviceId checks the preference first,
 * then the file. Only when neither holds a value does it derive a new id from the Android id (or
 * the serial, or a random number) and the package name, then write it to both stores. The method
 * is static synchronized, so concurrent first calls queue on the class instead of writing the file
 * twice.
 */
package com.galberia.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.galberia.core.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.UUID;

public class DeviceIdentifier {

    public synchronized static String getDeviceId(final Context context) {
        String deviceId = SharedPrefs.from(context).getString("DEVICE_ID");

        // A null or empty preference leads to the file path, and reading the file restores the
        // preference, for example after preferences were cleared while the file remained.
        if (TextUtils.isEmpty(deviceId)) {
            final File idfile = new File(context.getFilesDir(), "CONSTANT_INSTALLATION_APP_GENERATED_ID");
            try {
                if (!idfile.exists()) {
                    // The UUID's high 64 bits are the source id's String.hashCode() and its low 64
                    // bits are the package name's hashCode(), each an int sign-extended to long.
                    // The same inputs therefore always give the same UUID; a hashCode of -1, for
                    // example, makes those 64 bits all ones.
                    deviceId = new UUID(getAndroidIdOrFallback(context).hashCode(), context.getApplicationContext().getPackageName().hashCode()).toString();
                    writeIdFile(idfile, deviceId);
                    SharedPrefs.from(context).putString("DEVICE_ID", deviceId);
                } else {
                    deviceId = readIdFile(idfile);
                    SharedPrefs.from(context).putString("DEVICE_ID", deviceId);
                }

            } catch (Exception e) {
                // Errors are only printed, and the method returns whatever deviceId held at that
                // point: the empty preference value, or an id that was computed but not fully
                // stored.
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    public static String getDeviceIdentifier(Context context) {
        return getDeviceId(context);
    }

    private static String readIdFile(File idfile) throws IOException {
        final RandomAccessFile f = new RandomAccessFile(idfile, "r");
        // The whole file is read as the id, sized by its length cast to int and decoded with the
        // platform default charset.
        final byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeIdFile(File idfile, String deviceId) throws IOException {
        final FileOutputStream out = new FileOutputStream(idfile);
        out.write(deviceId.getBytes());
        out.close();
    }

    private static String getAndroidIdOrFallback(Context context) {
        return getAndroidId(context);
    }

    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When the Android id equals this fixed value (ignoring case), the serial or a random
        // number is used instead.
        if (androidId.equalsIgnoreCase("9774d56d682e549c")) {
            return getSerialOrRandomId();
        }
        return androidId;
    }

    private static String getSerialOrRandomId() {
        if (!TextUtils.isEmpty(Build.SERIAL)) {
            return Build.SERIAL;
        } else {
            return generateRandomId();
        }
    }

    /**
     * Generates a random numeric id using {@link Random}; used when no serial
     * number is available.
     */
    private static String generateRandomId() {
        // The value differs on every call, but getDeviceId stores the resulting UUID once, so
        // later calls reuse it.
        return String.valueOf(new Random().nextLong());
    }
}
