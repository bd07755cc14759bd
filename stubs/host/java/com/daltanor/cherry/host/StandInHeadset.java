// Stands in for the real headset, a device that can't be had here. It lives in the test JVM and
// works through Robolectric's Bluetooth shadows: it advertises through ShadowBluetoothLeScanner,
// takes the app's GATT connection through ShadowBluetoothDevice's connection interceptor, and
// answers the app's characteristic writes with notifications, computed from the request and its
// own state, from its own thread (as a real device's answers arrive on a binder thread).
package com.daltanor.cherry.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The headset's side of the protocol the app speaks: one service with
 * one characteristic that takes requests {@code cmd, 00, len, payload} by write and answers each
 * with one notification {@code cmd, 01, len, payload}. Settings the app writes are kept and read
 * back; firmware uploads are counted and, once installed, become the reported firmware version.
 *
 * <p>All answers, pushes and connection reports come from one background thread, so the app sees
 * them in order and off its main thread. Tests that drive the app on Robolectric's main looper
 * keep idling it while they wait.
 */
public class StandInHeadset {

    public static final UUID SERVICE_UUID =
            UUID.fromString("5052404d-2dab-0341-6972-6f6861424c45");
    public static final UUID CHARACTERISTIC_UUID =
            UUID.fromString("50524000-2dab-0341-6972-6f6861424c45");
    public static final UUID CLIENT_CONFIG_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** OTA states, coded as the OTA status answer reports them. */
    public static final int OTA_NOT_STARTED = 0x00;
    public static final int OTA_DOWNLOADING = 0x02;
    public static final int OTA_DOWNLOAD_COMPLETED = 0x03;
    /** Status byte of an OTA answer refusing the request. */
    private static final int OTA_REFUSED = 0xFF;

    private static final int ADVERTISEMENT_LENGTH = 62;
    private static final int COMPANY_ID = 0xFFFF;
    private static final long CONNECT_DELAY_MS = 20;
    private static final long REBOOT_DELAY_MS = 300;

    private final String address;
    private final String name;
    private final int edition;
    private final String serialNumber;

    /** Runs every answer, push and connection report, one at a time, in order. */
    private final ScheduledThreadPoolExecutor executor;

    // The headset's state, guarded by this.
    private int batteryLevel;
    private boolean charging = false;
    private boolean poweredOn = true;
    private boolean audioConnected = true;
    private int autoPause = 1;
    private int autoShutoffMinutes = 30;
    private int volume = 8;
    private int inputSource = 1;
    private int anc = 0;
    private int eqMode = 0;
    private int playback = 0;
    private byte[] firmwareVersion;
    private int otaStatus = OTA_NOT_STARTED;
    /** Version of the image being uploaded, in the order the start request sends it. */
    private byte[] otaVersion = new byte[4];
    private int otaSize = 0;
    private int otaBytesReceived = 0;
    private int otaStarts = 0;
    private boolean answering = true;
    /** The app's latest connection; pushes and drops go to it. */
    private Link link;

    /**
     * @param address upper-case MAC address, e.g. "C0:FF:EE:00:00:01"
     * @param name the name the headset advertises
     * @param edition edition id the advertisement carries (1 or 17)
     * @param firmwareVersion four bytes: major, minor, revision, build
     * @param batteryLevel percent
     */
    public StandInHeadset(
            String address, String name, int edition, byte[] firmwareVersion, int batteryLevel) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new IllegalArgumentException("Not an upper-case MAC address: " + address);
        }
        if (firmwareVersion.length != 4) {
            throw new IllegalArgumentException("A firmware version has 4 bytes");
        }
        this.address = address;
        this.name = name;
        this.edition = edition & 0xFF;
        this.firmwareVersion = firmwareVersion.clone();
        this.batteryLevel = batteryLevel;
        // 15 ASCII characters, unique to this headset.
        this.serialNumber = String.format("S%02X%s", this.edition, address.replace(":", ""));
        this.executor = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-headset " + address);
            thread.setDaemon(true);
            return thread;
        });
        // The thread ends when idle, so headsets left over from earlier tests hold none.
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Turns Bluetooth and location on, grants the location permission the app checks, and bonds
     * the given headsets with the phone, as for a headset already paired for audio (the app then
     * skips its own bonding).
     */
    public static void enableBluetoothAndLocation(Context context, StandInHeadset... bonded) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            shadowOf(adapter).setEnabled(true);
            // The shadow sends no broadcast; a real adapter announces the change.
            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        }
        Set<BluetoothDevice> devices = new HashSet<>();
        Set<BluetoothDevice> alreadyBonded = adapter.getBondedDevices();
        if (alreadyBonded != null) devices.addAll(alreadyBonded);
        for (StandInHeadset headset : bonded) {
            devices.add(adapter.getRemoteDevice(headset.address));
        }
        shadowOf(adapter).setBondedDevices(devices);

        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Application application = (Application) context.getApplicationContext();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Starts advertising, so the app's scans find this headset, and accepts the app's GATT
     * connections. Returns the device the app will see.
     */
    public BluetoothDevice putInRange(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::acceptConnection);

        ScanRecord record = ReflectionHelpers.callStaticMethod(
                ScanRecord.class,
                "parseFromBytes",
                ClassParameter.from(byte[].class, advertisement()));
        ScanResult result =
                new ScanResult(device, record, -40, SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        return device;
    }

    /**
     * Flags, the service UUID and the manufacturer data, zero-padded as real advertising and scan
     * response data are.
     */
    private byte[] advertisement() {
        ByteBuffer record = ByteBuffer.allocate(ADVERTISEMENT_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        // Flags: LE general discoverable, BR/EDR not supported.
        record.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        // Complete list of 128-bit service UUIDs, least significant byte first.
        record.put((byte) 17).put((byte) 0x07);
        record.putLong(SERVICE_UUID.getLeastSignificantBits());
        record.putLong(SERVICE_UUID.getMostSignificantBits());
        // Manufacturer data: company id, one byte the app does not read, the edition, two spare.
        record.put((byte) 7).put((byte) 0xFF);
        record.putShort((short) COMPANY_ID);
        record.put((byte) 0x01).put((byte) edition).put((byte) 0).put((byte) 0);
        return record.array();
    }

    /**
     * Called by connectGatt with the new client: builds the headset's GATT table on it, puts a
     * Link between the shadow and the app's callback, and reports the connection once
     * connectGatt has returned.
     */
    private void acceptConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service =
                new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE
                        | BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(
                CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(characteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(characteristic);

        Link newLink = new Link(gatt, shadowGatt.getGattCallback(), characteristic);
        shadowGatt.setGattCallback(newLink);
        synchronized (this) {
            link = newLink;
        }
        executor.schedule(
                () -> shadowGatt.notifyConnection(address), CONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Drops the app's connection as the headset would: status 0 for an orderly disconnect, 133
     * for a lost link.
     */
    public void dropConnection(int status) {
        executor.execute(() -> {
            Link current;
            synchronized (this) {
                current = link;
            }
            if (current != null) current.drop(status);
        });
    }

    /**
     * Sets the battery state and pushes it to the app unasked, as the headset does when it
     * changes: 22 01 02 percent charging.
     */
    public void pushBattery(int level, boolean charging) {
        synchronized (this) {
            this.batteryLevel = level;
            this.charging = charging;
        }
        executor.execute(() -> {
            Link current;
            byte[] report;
            synchronized (this) {
                current = link;
                report = batteryFrame();
            }
            if (current != null) current.notifyApp(report);
        });
    }

    /**
     * The answer the protocol gives to one request, after applying it to the headset's state;
     * null when the request is not one the headset knows, or the headset has stopped answering
     * (no answer is sent).
     */
    private synchronized byte[] answer(byte[] request) {
        if (!answering || request.length < 3 || request[1] != 0x00) return null;
        int command = request[0] & 0xFF;
        switch (command) {
            case 0x00:
                return frame(0x00, serialNumber.getBytes(StandardCharsets.US_ASCII));
            case 0x02:
                return frame(0x02, firmwareVersion);
            case 0x20:
                return frame(0x20, poweredOn ? 1 : 0, 0, 0, autoPause, autoShutoffMinutes,
                        audioConnected ? 1 : 0);
            case 0x22:
                return batteryFrame();
            case 0x10:
                return frame(0x10, volume, inputSource, anc, eqMode, playback);
            case 0x24:
                return frame(0x24, autoShutoffMinutes);
            case 0x30:
                return otaFrame(0x30, otaStatus);
            case 0x94:
                if (request.length < 4) return null;
                eqMode = request[3] & 0xFF;
                return frame(0x94, eqMode);
            case 0xA3:
                if (request.length < 4) return null;
                autoPause = request[3] & 0xFF;
                return frame(0xA3, autoPause);
            case 0xA4:
                if (request.length < 4) return null;
                autoShutoffMinutes = request[3] & 0xFF;
                return frame(0xA4, autoShutoffMinutes);
            case 0xA5:
                if (request.length < 4) return null;
                return frame(0xA5, request[3] & 0xFF);
            case 0xB0:
                return firmwareUpdate(request);
            default:
                return null;
        }
    }

    /**
     * B0 requests; byte 3 says which step. Each answer is B0 01 08, the step (or 03 for the
     * chunk that completes the image, FF for a refused step), the byte count received (3 bytes,
     * high first) and the image version as the start request sent it.
     */
    private byte[] firmwareUpdate(byte[] request) {
        if (request.length < 4) return null;
        switch (request[3]) {
            case 0x01: // start: version (4 bytes), image size (3 bytes, low first)
                if (request.length < 11) return null;
                otaVersion = Arrays.copyOfRange(request, 4, 8);
                otaSize = (request[8] & 0xFF) | (request[9] & 0xFF) << 8 | (request[10] & 0xFF) << 16;
                otaBytesReceived = 0;
                otaStarts++;
                otaStatus = OTA_DOWNLOADING;
                return otaFrame(0xB0, 0x01);
            case 0x02: // a chunk of the file: everything after the 4 header bytes
                if (otaStatus != OTA_DOWNLOADING) return otaFrame(0xB0, OTA_REFUSED);
                // The length byte counts the command byte and the chunk; a frame that says
                // otherwise is refused.
                if ((request[2] & 0xFF) != request.length - 3) return otaFrame(0xB0, OTA_REFUSED);
                otaBytesReceived += request.length - 4;
                if (imageBytesReceived() >= otaSize) {
                    otaStatus = OTA_DOWNLOAD_COMPLETED;
                    return otaFrame(0xB0, 0x03);
                }
                return otaFrame(0xB0, 0x02);
            case 0x03: // install
                if (otaStatus != OTA_DOWNLOAD_COMPLETED) return otaFrame(0xB0, OTA_REFUSED);
                executor.schedule(this::rebootIntoNewFirmware, REBOOT_DELAY_MS, TimeUnit.MILLISECONDS);
                return otaFrame(0xB0, 0x04);
            default:
                return null;
        }
    }

    /**
     * Installing ends like a real headset's: it restarts on the uploaded image, with no upload
     * pending, and the app's connection drops on the way.
     */
    private void rebootIntoNewFirmware() {
        Link current;
        synchronized (this) {
            byte[] installed = otaVersion.clone();
            for (int i = 0; i < 4; i++) firmwareVersion[i] = installed[3 - i];
            otaStatus = OTA_NOT_STARTED;
            otaVersion = new byte[4];
            otaSize = 0;
            otaBytesReceived = 0;
            current = link;
        }
        if (current != null) current.drop(BluetoothGatt.GATT_SUCCESS);
    }

    /** Image bytes received so far, never more than the announced size. */
    private int imageBytesReceived() {
        return Math.min(otaBytesReceived, otaSize);
    }

    /** {@code command 01 08 status count(3, high first) version(4)}; OTA status and B0 answers. */
    private byte[] otaFrame(int command, int status) {
        int count = imageBytesReceived();
        return frame(command, status, (count >> 16) & 0xFF, (count >> 8) & 0xFF, count & 0xFF,
                otaVersion[0] & 0xFF, otaVersion[1] & 0xFF, otaVersion[2] & 0xFF,
                otaVersion[3] & 0xFF);
    }

    private byte[] batteryFrame() {
        return frame(0x22, batteryLevel, charging ? 1 : 0);
    }

    private static byte[] frame(int command, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) bytes[i] = (byte) payload[i];
        return frame(command, bytes);
    }

    private static byte[] frame(int command, byte[] payload) {
        byte[] frame = new byte[3 + payload.length];
        frame[0] = (byte) command;
        frame[1] = 0x01;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }

    /**
     * One GATT connection of the app: sits between the shadow and the app's callback, passing
     * every callback on and answering the app's writes.
     */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic characteristic;
        private volatile boolean connected = false;
        /** Set by the app's write of the client configuration descriptor. */
        private volatile boolean subscribed = false;

        Link(BluetoothGatt gatt, BluetoothGattCallback app,
                BluetoothGattCharacteristic characteristic) {
            this.gatt = gatt;
            this.app = app;
            this.characteristic = characteristic;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (!connected) subscribed = false;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor,
                int status) {
            if (status == BluetoothGatt.GATT_SUCCESS
                    && CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                byte[] value = descriptor.getValue();
                subscribed = value != null && value.length > 0 && (value[0] & 0x03) != 0;
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written,
                int status) {
            // Copied before the app gets the acknowledgement and may reuse the characteristic.
            byte[] request = written.getValue() == null ? null : written.getValue().clone();
            app.onCharacteristicWrite(g, written, status);
            if (status != BluetoothGatt.GATT_SUCCESS || request == null) return;
            executor.execute(() -> {
                byte[] reply = answer(request);
                if (reply != null) notifyApp(reply);
            });
        }

        /** Sends one notification, if the link is up and the app has subscribed. */
        @SuppressWarnings("deprecation")
        void notifyApp(byte[] value) {
            if (!connected || !subscribed) return;
            characteristic.setValue(value.clone());
            app.onCharacteristicChanged(gatt, characteristic, value.clone());
        }

        void drop(int status) {
            if (!connected) return;
            onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** Keeps the link up but answers no more requests, as a headset that hangs. */
    public synchronized void stopAnswering() {
        answering = false;
    }

    // Accessors for tests.

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /** The EQ code last written by the app (94 00 01 code), 0 at first. */
    public synchronized int getEqMode() {
        return eqMode;
    }

    public synchronized boolean isAutoPauseEnabled() {
        return autoPause != 0;
    }

    public synchronized int getAutoShutoffMinutes() {
        return autoShutoffMinutes;
    }

    /** As the app shows it: "major.minor.revision.build". */
    public synchronized String getFirmwareVersion() {
        return firmwareVersion[0] + "." + firmwareVersion[1] + "." + firmwareVersion[2] + "."
                + firmwareVersion[3];
    }

    /** Makes the headset run another firmware version, e.g. "1.0.0.1". */
    public synchronized void setFirmwareVersion(String version) {
        String[] parts = version.split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("Expected major.minor.revision.build: " + version);
        }
        for (int i = 0; i < 4; i++) firmwareVersion[i] = (byte) Integer.parseInt(parts[i]);
    }

    /** OTA_NOT_STARTED, OTA_DOWNLOADING or OTA_DOWNLOAD_COMPLETED. */
    public synchronized int getOtaStatus() {
        return otaStatus;
    }

    /**
     * Leaves an upload under way, as one begun on an earlier connection: the image version
     * ("1.0.0.2"), its size and the image bytes received so far.
     */
    public synchronized void setUploadUnderWay(String version, int size, int received) {
        String[] parts = version.split("\\.");
        for (int i = 0; i < 4; i++) otaVersion[i] = (byte) Integer.parseInt(parts[3 - i]);
        otaSize = size;
        otaBytesReceived = received;
        otaStatus = OTA_DOWNLOADING;
    }

    /** How many uploads the app has started (start requests). */
    public synchronized int getOtaStarts() {
        return otaStarts;
    }

    /** Image bytes received by the current upload, as the headset reports them. */
    public synchronized int getOtaByteCount() {
        return imageBytesReceived();
    }
}
