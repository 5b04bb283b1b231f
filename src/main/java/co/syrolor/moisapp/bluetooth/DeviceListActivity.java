package co.syrolor.moisapp.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Set;

/**
 * 페어링된 블루투스 기기 목록. 하나를 고르면 그 기기의 MAC 주소를 EXTRA_DEVICE_ADDRESS 로 돌려준다
 * (MainActivity.scanDevice → onActivityResult). 목록 화면은 코드로 만든다.
 */
public class DeviceListActivity extends Activity {

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private ArrayList<String> mAddresses = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("연결할 기기 선택");

		// 사용자가 고르지 않고 나가면 취소
		setResult(Activity.RESULT_CANCELED);

		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
		for (BluetoothDevice device : pairedDevices) {
			pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			mAddresses.add(device.getAddress());
		}
		if (mAddresses.isEmpty())
			pairedDevicesArrayAdapter.add("페어링된 기기가 없습니다.");

		ListView pairedListView = new ListView(this);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);
		setContentView(pairedListView);
	}

	private OnItemClickListener mDeviceClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			if (position >= mAddresses.size())
				return;

			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
}
