// Stand-in for the Bluetooth SPP library (app.akexorcist.bluetotohspp.library.DeviceList): lists
// the paired devices; picking one returns its address under BluetoothState.EXTRA_DEVICE_ADDRESS.
package app.akexorcist.bluetotohspp.library;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class DeviceList extends Activity {

    private final List<String> addresses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> labels = new ArrayList<String>();
        // Only bonded devices are listed and no discovery runs, while the library's DeviceList can
        // also scan for devices nearby.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    addresses.add(device.getAddress());
                    labels.add(device.getName() + "\n" + device.getAddress());
                }
            } catch (SecurityException ignored) {
                // no permission: the list stays empty
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, addresses.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setResult(RESULT_CANCELED);
        setContentView(list);
    }
}
