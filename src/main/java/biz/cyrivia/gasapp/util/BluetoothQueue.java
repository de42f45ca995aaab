/*
 * Holds pending Bluetooth GATT operations as Runnables in a FIFO queue; callers add requests with
 * the enqueue methods and pull them one at a time through getNextInQueue, and the class never runs
 * them itself. A characteristic write is split into chunks of at most 20 bytes, and each chunk
 * becomes its own queued request.
 */
package biz.cyrivia.gasapp.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BluetoothQueue
{
    private final String TAG = "BT-QUEUE";

    private BlockingQueue<Runnable> bluetoothRequests;

    public BluetoothQueue()
    {
        bluetoothRequests = new LinkedBlockingQueue<>();
    }

    public Runnable getNextInQueue()
    {
        // Returns null when the queue is empty.
        if(bluetoothRequests.size() > 0)
            return bluetoothRequests.poll();
        return null;
    }

    public void enqueueManual(Runnable runnable)
    {
        bluetoothRequests.add(runnable);
    }

    public void enqueueCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, String value)
    {
        enqueueCharacteristicWrite(gatt, characteristic, value.getBytes(StandardCharsets.UTF_8));
    }

    public void enqueueCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] byteVal)
    {
        // Data is written in chunks of at most 20 bytes
        final int MTU = 20;

        // Rounds up, so a 45-byte value needs 3 chunks of 20, 20 and 5 bytes, and an empty value
        // enqueues nothing.
        int chunks = (int) Math.ceil(byteVal.length / (MTU * 1f));
        Log.d(TAG, "Chunks required: " + chunks);
        for(int i = 0; i < chunks; i++)
        {
            int startIndex = i * MTU;
            int endIndex = Math.min(byteVal.length, startIndex + MTU);
            int count = endIndex - startIndex;

            final byte[] chunkBytes = new byte[count];
            for(int j = 0; j < count; j++)
                chunkBytes[j] = byteVal[startIndex + j];

            Log.d(TAG, "Enqueue write: " + BluetoothUtil.bytesToHex(chunkBytes));

            bluetoothRequests.add(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Writing chunk: " + BluetoothUtil.bytesToHex(chunkBytes));
                    // The value is set only when the request runs, just before the write, so
                    // queued chunks that share one characteristic object do not overwrite each
                    // other.
                    characteristic.setValue(chunkBytes);
                    Log.e(TAG, "Write Res: " + gatt.writeCharacteristic(characteristic));
                }
            });
        }
    }
}
