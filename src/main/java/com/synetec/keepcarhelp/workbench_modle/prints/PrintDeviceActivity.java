/*
 * Lets the user choose the printer for one of two print roles, either a Bluetooth printer or a
 * network printer kept in a saved list. The role index read from the intent selects one of the two
 * slots of the static BillsAndWifiPrintConnUtils.mPortParam array, and every Bluetooth path fills
 * that slot before it connects through the bound GpService. Bluetooth discovery feeds a broadcast
 * receiver that sorts printers into a bonded list and a list of other devices. Tapping a bonded or
 * found device connects it, saves it for the role and moves the checkmark. Network printers are
 * stored as JSON in SharedPreferences, and the chosen mode is saved when the screen is left.
 */
package com.synetec.keepcarhelp.workbench_modle.prints;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gprinter.aidl.GpService;
import com.gprinter.io.PortParameters;
import com.gprinter.service.GpPrintService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.SharedPreferencesHelper;
import com.synetec.keepcarhelp.modle.WifiPrintModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.SwitchButton;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.print.BillsAndWifiPrintConnUtils;
import com.synetec.keepcarhelp.util.print.BluetoothBean;
import com.synetec.keepcarhelp.util.print.BluetoothUtil;
import com.synetec.keepcarhelp.workbench_modle.adapter.WifiAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：单据打印，打印机选择
 */

public class PrintDeviceActivity extends BaseActivity implements OnClickListener {

	RelativeLayout rl_back;
	//头部连接的打印机
	ListView listViewTop;
	//去连接打印机列表
	ListView listViewBottm;
	MyAdapterTop mAdapterTop;
	MyAdapterBottm mAdapterBottm;
	List<BluetoothBean> listTop = new ArrayList<>(); // 已配对蓝牙设备列表
	List<BluetoothBean> listBootm = new ArrayList<>(); // 未配对蓝牙设备列表
	/**
	 * Set only after the asynchronous bind started in connection() completes, and reset to null on
	 * disconnect, so connection calls made before binding finishes get null.
	 */
	private GpService mGpService = null;
	private PrinterServiceConnection conn = null;
	BluetoothAdapter mBluetoothAdapter;
	/** 打印类型 */
	int printType;
	/**
	 * Runs parallel to listTop: users.get(i).isCheck holds the checkbox visibility for
	 * listTop.get(i). MyAdapterTop indexes users by the same position, so every add to or clear of
	 * listTop must be matched here.
	 */
	List<User> users = new ArrayList<>();
	TextView title;
	RelativeLayout rl_search;
	/**
	 * Records that getDeviceList registered mFindBlueToothReceiver, so onDestroy unregisters it
	 * only when it was registered.
	 */
	private boolean isReceiver = false;
	/**
	 * Request code for the system enable-Bluetooth screen, matched again in onActivityResult.
	 */
	public static final int REQUEST_ENABLE_BT = 2;
	Dialog dialogUtils;
	BluetoothUtil mBluetoothUtil;
	//(0 开单打印机 1 条码打印机)
	int type;
	/**
	 * Intent extra for the role index, read as 0 when absent; it selects slot 0 or 1 of mPortParam
	 * and the role that saveBluetoothDevice stores the device under.
	 */
	public static final String TYPE_KEY = "TYPE_KEY";
	/**
	 * Intent extra passed into each BluetoothBean built from a discovered device; it defaults to
	 * -1 when absent.
	 */
	public static final String PRINT_TYPE_KEY = "PRINT_TYPE_KEY";
	SwitchButton switch01;//打印类型切换
	TextView tv_bills;
	TextView tv_wifi;
	LinearLayout lr_bills;
	LinearLayout lr_wifi;
	TextView tv_addWifi;
	ListView lv_wifi;
	WifiAdapter wifiAdapter;
	/**
	 * Backing list for WifiAdapter, persisted as JSON under the WIFILIST preference key after
	 * every add or selection change.
	 */
	List<WifiPrintModle> wifis = new ArrayList<>();
	SharedPreferencesHelper sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_printdevice);
		sp = new SharedPreferencesHelper(this);
		mBluetoothUtil = new BluetoothUtil(this);
		// Read before initView, because the list listeners and the checkmark logic index
		// mPortParam by type.
		type = getIntent().getIntExtra(TYPE_KEY, 0);
		printType = getIntent().getIntExtra(PRINT_TYPE_KEY, -1);
		initDatas();
		initView();
	}
	public  void initDatas(){
		// When the stored string is empty, parsing is skipped and wifis stays the empty list
		// created with the field.
		if (!"".equals(sp.getString("WIFILIST"))) {
			wifis.clear();
			Gson gson=new Gson();
			// Replaces the list object itself, which is why initView builds WifiAdapter only after
			// this method has run.
			wifis = gson.fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>(){}.getType());
		}
	}
	public void initView() {
		// Binding starts first because it finishes asynchronously, giving the service time to
		// connect before the user taps a printer.
		connection();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		title=(TextView)findViewById(R.id.tv_title);
		title .setText("打印机设置");
		tv_bills=(TextView) findViewById(R.id.tv_bills);
		tv_wifi=(TextView) findViewById(R.id.tv_wifi);
		switch01= (SwitchButton) findViewById(R.id.switch01);
		switch01.setOnClickListener(this);
		rl_search=(RelativeLayout)findViewById(R.id.rl_search);
		rl_search.setVisibility(View.VISIBLE);
		rl_search.setOnClickListener(this);
		((ImageView)findViewById(R.id.img_search)).setImageResource(R.mipmap.flush);
		findViewById(R.id.img_search).setPadding(10,10,10,10);
		listViewTop = (ListView) findViewById(R.id.listViewTop);
		listViewBottm = (ListView) findViewById(R.id.listViewBottm);
		mAdapterTop = new MyAdapterTop();
		mAdapterBottm = new MyAdapterBottm();
		listViewTop.setAdapter(mAdapterTop);
		listViewBottm.setAdapter(mAdapterBottm);
		rl_back.setOnClickListener(this);
		lr_bills=(LinearLayout)findViewById(R.id.lr_bills);
		lr_wifi=(LinearLayout)findViewById(R.id.lr_wifi);
		tv_addWifi=(TextView)findViewById(R.id.tv_addWifi);
		tv_addWifi.setOnClickListener(this);
		lv_wifi=(ListView)findViewById(R.id.lv_wifi);
		wifiAdapter=new WifiAdapter(this,wifis);
		lv_wifi.setAdapter(wifiAdapter);
		lv_wifi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Keeps exactly one entry selected: the tapped position becomes true and every
				// other entry becomes false, then the whole list is saved.
				for(int i=0;i<wifis.size();i++){
					if (i==position) {
						wifis.get(i).isSelect=true;
					}else{
						wifis.get(i).isSelect=false;
					}
				}
				wifiAdapter.notifyDataSetChanged();
				Gson gson=new Gson();
				String json=gson.toJson(wifis);
				sp.putString("WIFILIST",json);
			}
		});
		// 单独为listBottm注册点击事件用来连接打印机
		listViewBottm.setOnItemClickListener(mDeviceClickListener);
		//打印蓝牙绑定
		listViewTop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final BluetoothBean item = listTop.get(position);
				// The array is created lazily with two slots, one per role index, because other
				// code may not have created it yet.
				if (BillsAndWifiPrintConnUtils.mPortParam==null) BillsAndWifiPrintConnUtils.mPortParam = new PortParameters[2];
				// Does nothing when the slot for this role already holds the tapped address;
				// trimming both sides avoids mismatches caused by surrounding spaces.
				if (BillsAndWifiPrintConnUtils.mPortParam[type] == null
						|| !BillsAndWifiPrintConnUtils.mPortParam[type].getBluetoothAddr().trim()
								.equals(item.address.trim())) {
					// Discovery is cancelled before connecting, since a running Bluetooth scan
					// competes with the connection attempt.
					mBluetoothAdapter.cancelDiscovery();
					BluetoothBean billBluetoothBean = mBluetoothUtil.getBillsBluetoothDevice();
					BluetoothBean barcodeBluetoothBean = mBluetoothUtil.getBarcodeBluetoothDevice();
					if (type == 1) {
						if (BillsAndWifiPrintConnUtils.mPortParam[1]!=null&&BillsAndWifiPrintConnUtils.mPortParam[1].getBluetoothAddr().equals(item.address))return;//如果条码列表中已连接，则不需要再次连接(只需设置开单打印机即可)
						BillsAndWifiPrintConnUtils.mPortParam[type] = new PortParameters();
						BillsAndWifiPrintConnUtils.mPortParam[type].setPortType(PortParameters.BLUETOOTH);
						BillsAndWifiPrintConnUtils.mPortParam[type].setBluetoothAddr(item.address);
						// Example: the bill printer at address A is saved with printId 0, and the
						// user taps A for role 1. Slot 1 becomes A, slot 0 and the saved bill bean
						// are also A, so the barcode port is closed and the item takes printId 0.
						// Both roles then share one open port instead of opening a second one.
						if (BillsAndWifiPrintConnUtils.mPortParam[0]!=null&&BillsAndWifiPrintConnUtils.mPortParam[0].getBluetoothAddr().equals(billBluetoothBean.address)&&billBluetoothBean.address.equals(item.address)) {//如果开单打印机和条码打印机都是同一台，则释放条码打印机所占用的端口
							try {
								if (barcodeBluetoothBean != null) mGpService.closePort(barcodeBluetoothBean.printId);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							item.printId=billBluetoothBean.printId;
							mBluetoothUtil.saveBluetoothDevice(item,1);
						} else {
							// Any other case opens a new port using the bean's own printId; 0
							// tells the helper that position indexes listTop.
							connectOrDisConnectToDevice(item.printId, position,0);
						}
					}else{
						// Mirror of the role 1 branch with the roles swapped: a tap on the address
						// already held by slot 0 returns early, and below the bill role can reuse
						// the barcode port.
						if (BillsAndWifiPrintConnUtils.mPortParam[0]!=null&&BillsAndWifiPrintConnUtils.mPortParam[0].getBluetoothAddr().equals(item.address))return;//如果开单打印机中已连接，则不需要再次连接(只需设置开单打印机即可)
						BillsAndWifiPrintConnUtils.mPortParam[type] = new PortParameters();
						BillsAndWifiPrintConnUtils.mPortParam[type].setPortType(PortParameters.BLUETOOTH);
						BillsAndWifiPrintConnUtils.mPortParam[type].setBluetoothAddr(item.address);
						if (BillsAndWifiPrintConnUtils.mPortParam[1]!=null&&BillsAndWifiPrintConnUtils.mPortParam[1].getBluetoothAddr().equals(barcodeBluetoothBean.address)&&barcodeBluetoothBean.address.equals(item.address)) {//如果开单打印机和条码打印机都是同一台，则释放开单打印机所占用的端口
							try {
								if (billBluetoothBean != null) mGpService.closePort(billBluetoothBean.printId);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							item.printId=barcodeBluetoothBean.printId;
							mBluetoothUtil.saveBluetoothDevice(item,0);
						} else {
							connectOrDisConnectToDevice(item.printId, position,0);
						}
					}
					// Moves the checkmark to the entry whose address matches this role's slot and
					// hides every other one. It relies on users and listTop having the same
					// length.
					for (int i = 0; i < users.size(); i++) {
						if (BillsAndWifiPrintConnUtils.mPortParam[type] != null
								&& BillsAndWifiPrintConnUtils.mPortParam[type].getBluetoothAddr()
										.equals(listTop.get(i).address)) {
							users.get(i).isCheck = View.VISIBLE;
						} else {
							users.get(i).isCheck = View.GONE;
						}
					}
				}
			}
		});

		// The saved mode decides which panel shows first; Bluetooth is only touched in the
		// non-WIFI branch, so mBluetoothAdapter stays null in network mode.
		if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {
			rl_search.setVisibility(View.GONE);
			switch01.setChecked(true);
			tv_bills.setTextColor(getResources().getColor(R.color.color_black));
			tv_wifi.setTextColor(getResources().getColor(R.color.color_danRed));
			lr_bills.setVisibility(View.GONE);
			lr_wifi.setVisibility(View.VISIBLE);
		} else {
			rl_search.setVisibility(View.VISIBLE);
			switch01.setChecked(false);
			tv_bills.setTextColor(getResources().getColor(R.color.color_danRed));
			tv_wifi.setTextColor(getResources().getColor(R.color.color_black));
			lr_bills.setVisibility(View.VISIBLE);
			lr_wifi.setVisibility(View.GONE);
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			BlueIsOpen();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// The mode is saved from the switch state on leaving, so the next visit opens in the
			// same panel.
			if (!switch01.isChecked()) {
				sp.putString("ISWIFIORBILLS", "BILLS");
			}else{
				sp.putString("ISWIFIORBILLS", "WIFI");
			}
			finish();
			break;
		case R.id.rl_search://搜索蓝牙
			// A refresh empties both device lists and the parallel users list together before
			// BlueIsOpen rebuilds them from the saved devices and a new scan.
			listTop.clear();
			listBootm.clear();
			users.clear();
			mAdapterTop.notifyDataSetChanged();
			mAdapterBottm.notifyDataSetChanged();
			BlueIsOpen();
			break;
		case R.id.switch01://打印类型切换
			// The switch state is flipped here by hand: checked means network mode, so a click
			// while checked returns to the Bluetooth panel.
			if (switch01.isChecked()) {
				switch01.setChecked(false);
				rl_search.setVisibility(View.VISIBLE);
				tv_bills.setTextColor(getResources().getColor(R.color.color_danRed));
				tv_wifi.setTextColor(getResources().getColor(R.color.color_black));
				lr_bills.setVisibility(View.VISIBLE);
				lr_wifi.setVisibility(View.GONE);
				// The adapter is fetched and the scan started only the first time Bluetooth mode
				// is shown; later toggles reuse the lists already loaded.
				if (mBluetoothAdapter==null) {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					BlueIsOpen();
				}
			}else{
				switch01.setChecked(true);
				rl_search.setVisibility(View.GONE);
				tv_bills.setTextColor(getResources().getColor(R.color.color_black));
				tv_wifi.setTextColor(getResources().getColor(R.color.color_danRed));
				lr_bills.setVisibility(View.GONE);
				lr_wifi.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_addWifi:
			showAddWifiDialog();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, so the mode is saved while the activity is already
		// finishing; the extra finish call comes after that.
		if (!switch01.isChecked()) {
			sp.putString("ISWIFIORBILLS", "BILLS");
		}else{
			sp.putString("ISWIFIORBILLS", "WIFI");
		}
		finish();
	}

	/**
	 * Shows the bonded and saved printers; getView reads users at the same position to show or
	 * hide the checkmark, so users must cover every listTop index.
	 */
	class MyAdapterTop extends BaseAdapter {
		public int getCount() {
			return listTop == null ? 0 : listTop.size();
		}

		/**
		 * Returns null and 0 because the click listeners read listTop directly by position instead
		 * of asking the adapter.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderTop holder = null;
			if (convertView == null) {
				holder = new ViewHolderTop();
				convertView = LayoutInflater.from(PrintDeviceActivity.this)
						.inflate(R.layout.item_u_printdevicetop, null);
				holder.image_title = (ImageView) convertView.findViewById(R.id.image_title);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.ck = (CheckBox) convertView.findViewById(R.id.ck);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderTop) convertView.getTag();
			}
			holder.tv_name.setText(listTop.get(position).name + "\n"
					+ listTop.get(position).address);
			holder.ck.setVisibility(users.get(position).isCheck);
			return convertView;
		}
	}

	/**
	 * Shows discovered devices that are not bonded, reusing the top row layout without updating
	 * its checkbox, so rows show the layout's default checkbox state.
	 */
	class MyAdapterBottm extends BaseAdapter {
		@Override
		public int getCount() {
			return listBootm.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderBottm holder = null;
			if (convertView == null) {
				holder = new ViewHolderBottm();
				convertView = LayoutInflater.from(PrintDeviceActivity.this)
						.inflate(R.layout.item_u_printdevicetop, null);
				holder.image_title = (ImageView) convertView.findViewById(R.id.image_title);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.ck = (CheckBox) convertView.findViewById(R.id.ck);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderBottm) convertView.getTag();
			}
			holder.tv_name.setText(listBootm.get(position).name + "\n"
					+ listBootm.get(position).address);
			return convertView;
		}
	}

	/**
	 * A tap on a found device fills this role's slot and connects it, passing 1 so
	 * connectOrDisConnectToDevice reads the device from listBootm. Nothing happens if the slot
	 * already holds that address.
	 */
	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			mBluetoothAdapter.cancelDiscovery();
			final BluetoothBean item = listBootm.get(position);
			if (BillsAndWifiPrintConnUtils.mPortParam==null) BillsAndWifiPrintConnUtils.mPortParam = new PortParameters[2];
			if (BillsAndWifiPrintConnUtils.mPortParam[type] == null
					|| !BillsAndWifiPrintConnUtils.mPortParam[type].getBluetoothAddr().trim()
							.equals(item.address.trim())) {
				BillsAndWifiPrintConnUtils.mPortParam[type] = new PortParameters();
				BillsAndWifiPrintConnUtils.mPortParam[type].setPortType(PortParameters.BLUETOOTH);
				BillsAndWifiPrintConnUtils.mPortParam[type].setBluetoothAddr(item.address);
				connectOrDisConnectToDevice(item.printId, position , 1);
			}
		}
	};

	/**
	 * Binds GpPrintService with BIND_AUTO_CREATE; the binding is released in onDestroy.
	 */
	private void connection() {
		conn = new PrinterServiceConnection();
		Intent intent = new Intent(this, GpPrintService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	class PrinterServiceConnection implements ServiceConnection {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mGpService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mGpService = GpService.Stub.asInterface(service);
		}
	}

	// 连接打印机
	void connectOrDisConnectToDevice(int printerId, int position,int isTopOrBottm) {
		if (mBluetoothUtil.connectBluetoothDevice(mGpService, printerId,
				BillsAndWifiPrintConnUtils.mPortParam[type])) {
			// Saves the connected bean for the current role, read from the top or bottom list
			// according to isTopOrBottm.
			mBluetoothUtil.saveBluetoothDevice(isTopOrBottm == 0 ? listTop.get(position) : listBootm.get(position), type);

			if (BillsAndWifiPrintConnUtils.mPortParam==null) BillsAndWifiPrintConnUtils.mPortParam = new PortParameters[2];
			// isSelected tells whether the connected address is already in listTop. When
			// connecting from the bottom list it is not, so the device is appended with a visible
			// checkmark, keeping users the same length as listTop.
			boolean isSelected=false;
			for (int i = 0; i < users.size(); i++) {
				if (BillsAndWifiPrintConnUtils.mPortParam[type] != null
						&& BillsAndWifiPrintConnUtils.mPortParam[type].getBluetoothAddr().equals(
								listTop.get(i).address)) {
					users.get(i).isCheck = View.VISIBLE;
					isSelected=true;
				} else {
					users.get(i).isCheck = View.GONE;
				}
			}
			if (!isSelected) {
				listTop.add(isTopOrBottm == 0 ? listTop.get(position) : listBootm.get(position));
				User user = new User(View.VISIBLE);
				users.add(user);
			}
			mAdapterTop.notifyDataSetChanged();
			mAdapterBottm.notifyDataSetChanged();
		}
	}

	/**
	 * Three outcomes: no adapter shows a toast; a disabled adapter asks for confirmation and then
	 * requests enabling, finishing in onActivityResult; an enabled adapter loads the saved
	 * printers and then starts a scan.
	 */
	public void BlueIsOpen() {
		if (mBluetoothAdapter == null) {
			ToastUtil.showToast(this, "不支持蓝牙的设备");
		} else if (!mBluetoothAdapter.isEnabled()) {
			dialogUtils = DialogUtil.getConfirmDialog(PrintDeviceActivity.this,
					"蓝牙未开启，确定开启蓝牙进行配对吗？", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The enable request is only sent while the dialog is still showing
							// and the activity is not finishing.
							if (dialogUtils != null && dialogUtils.isShowing() && !isFinishing()) {
								getBluetoothDevice();
								dialogUtils.dismiss();
							}
						}
					}, true);
		} else {
			getConnectedBluetooth();
			getDeviceList();
		}
	}

	public void getBluetoothDevice() {
		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
	}

	/**
	 * One receiver is registered for three actions: found device, discovery finished and the
	 * printer service's connection status broadcast.
	 */
	protected void getDeviceList() {
		isReceiver = true;
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		this.registerReceiver(mFindBlueToothReceiver, filter);
		// 注册广播 BluetoothAdapter.ACTION_DISCOVERY_FINISHED扫描完成
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(mFindBlueToothReceiver, filter);
		// 注册广播action.connect.status连接开始时广播
		filter = new IntentFilter("action.connect.status");
		this.registerReceiver(mFindBlueToothReceiver, filter);
		// 搜索设备列表
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		mBluetoothAdapter.startDiscovery();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both the unbind and the unregister are guarded, so a screen that never bound or never
		// scanned does not release them.
		if (conn != null) {
			unbindService(conn);
		}
		if (isReceiver) {
			isReceiver = false;
			unregisterReceiver(mFindBlueToothReceiver);
		}
	}

	class ViewHolderBottm {
		ImageView image_title;
		TextView tv_name;
		CheckBox ck;
	}

	class ViewHolderTop {
		ImageView image_title;
		TextView tv_name;
		CheckBox ck;
	}

	/**
	 * Holds one View visibility constant, VISIBLE or GONE, used directly as the checkbox
	 * visibility of the matching listTop row.
	 */
	class User {
		int isCheck;

		public User(int ischeck) {
			this.isCheck = ischeck;
		}
	}

	/**
	 * 蓝牙相关事件
	 */
		private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice device = null;
					device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// 过滤只打印机设备
					if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
							|| device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO
							|| device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) {
						// 如果是配对上蓝牙则放在顶部，如果没有配对则放在其他蓝牙列表，需要开启配对功能
						if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
							// Discovery can report the same device more than once, so a bonded
							// address already listed is dropped here.
							for (int i = 0; i < listTop.size(); i++) {
								if (listTop.get(i).address.equals(device.getAddress())) {
									return;
								}
							}
							 
							listTop.add(new BluetoothBean(device.getName(), device.getAddress(),
									device.getBluetoothClass().getMajorDeviceClass(),printType));
							// The new row starts unchecked; the loop below then checks whichever
							// listed address equals this role's slot address after trimming.
							User user = new User(View.GONE);
							users.add(user);
							if (BillsAndWifiPrintConnUtils.mPortParam==null) BillsAndWifiPrintConnUtils.mPortParam = new PortParameters[2];
							for (int i = 0; i < listTop.size(); i++) {
								if (BillsAndWifiPrintConnUtils.mPortParam[type] != null
										&& BillsAndWifiPrintConnUtils.mPortParam[type].getBluetoothAddr().trim().equals(
												listTop.get(i).address)) {
									users.get(i).isCheck = View.VISIBLE;
								}
							}
							mAdapterTop.notifyDataSetChanged();
						} else {
							// Devices that are not bonded are deduplicated by address the same way
							// and go to the bottom list without a checkmark.
							for (int i = 0; i < listBootm.size(); i++) {
								if (listBootm.get(i).address.equals(device.getAddress())) {
									return;
								}
							}
							listBootm.add(new BluetoothBean(device.getName(), device.getAddress(),
									device.getBluetoothClass().getMajorDeviceClass(),printType));
							mAdapterBottm.notifyDataSetChanged();
						}
					}
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					
				} else if ("action.connect.status".equals(intent.getAction())) {
					// 连接状态广播
					int typeResult = intent.getIntExtra("connect.status", 0);
					// Status 5 only closes the loading dialog; 2 opens it; 0 closes it, asks the
					// user to pick another printer and clears this role's slot, so a later tap on
					// the same device tries to connect again.
					if (typeResult == 5) {
						dismissLoadDialog();
					} else if (typeResult == 2) {
						showLoadDialog("连接打印机中...");
					} else if (typeResult == 0) {
						dismissLoadDialog();
						ToastUtil.showToast(PrintDeviceActivity.this, "未连接到打印机,请选中其他打印机！");
						BillsAndWifiPrintConnUtils.mPortParam[type] = null;
						 
					}
				}
			}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			// Only a RESULT_OK from the enable screen leads to loading and scanning; anything else
			// just shows a toast.
			if (resultCode == Activity.RESULT_OK) {
				getConnectedBluetooth();
				getDeviceList();
			} else {
				ToastUtil.showToast(this, "蓝牙没有开启成功！");
			}
		}
	}

	/**
	 * Rebuilds the top list from the saved devices, bill device first and barcode device second,
	 * checking the one that belongs to the current role.
	 */
	private void getConnectedBluetooth() {
		listTop.clear();
		listBootm.clear();
		users.clear();
		BluetoothBean billsBluetoothDevice = mBluetoothUtil.getBillsBluetoothDevice();
		if (billsBluetoothDevice != null) {
			listTop.add(billsBluetoothDevice);
			User user = new User(View.VISIBLE);
			if (type!=0) {
				user = new User(View.GONE);
			}
			users.add(user);
		}
		BluetoothBean barcodeBluetoothDevice = mBluetoothUtil.getBarcodeBluetoothDevice();
		if (barcodeBluetoothDevice != null) {
			// Example: both roles are saved with address A. listTop gets one entry A from the bill
			// bean; the barcode bean matches the last entry, so no duplicate is added. If type is
			// 1 the existing row is checked instead.
			if (listTop.size() > 0&&listTop.get(listTop.size() - 1).address.equals(barcodeBluetoothDevice.address)) {
				if (type == 1) users.get(listTop.size() - 1).isCheck = View.VISIBLE;
			} else {
				listTop.add(barcodeBluetoothDevice);
				User user = new User(View.VISIBLE);
				if (type!=1) {
					user = new User(View.GONE);
				}
				users.add(user);
			}
		}
		mAdapterTop.notifyDataSetChanged();
	} 
	/**
	 * 添加wifi打印机设备的dialog
	 */
	public void showAddWifiDialog() {
		Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		LayoutInflater inflater1 = LayoutInflater.from(this);
		View outerView1 = inflater1.inflate(R.layout.dialog_u_add_wifi, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(outerView1);

		// The dialog is shown before the window width is set; for a 1080-pixel-wide display the
		// width becomes (int)(1080*0.9) = 972.
		if (dialog != null && !dialog.isShowing() && !isFinishing()) {
			dialog.show();// 显示弹框
		}
		lisnerItemWifi(outerView1, dialog);
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  
		params.width = (int) (display.getWidth()*0.9);  
		dialog.getWindow().setAttributes(params);     //设置生效
	}

	/**
	 * 添加wifi打印机设备的dialog点击事件
	 */
	public void lisnerItemWifi(View view, final Dialog dialog) {
		final EditText et_name = (EditText) view.findViewById(R.id.et_name);
		final EditText et_ip = (EditText) view.findViewById(R.id.et_ip);
		final EditText et_port = (EditText) view.findViewById(R.id.et_port);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(et_name.getText().toString())) {
					ToastUtil.showToast(PrintDeviceActivity.this, "打印机名字不能为空哦");
					return;
				}

				if (StringUtil.isEmpty(et_ip.getText().toString())) {
					ToastUtil.showToast(PrintDeviceActivity.this, "打印机ip不能为空哦");
					return;
				}
				if (StringUtil.isEmpty(et_port.getText().toString())) {
					ToastUtil.showToast(PrintDeviceActivity.this, "打印机端口不能为空哦");
					return;
				}
				// Duplicates are detected by IP alone, so the same IP with a different port or
				// name is still rejected.
				for (int i = 0; i <wifis.size(); i++) {
					WifiPrintModle wifiPrintModle=wifis.get(i);
					if (StringUtil.isSame(wifiPrintModle.ip, et_ip.getText().toString())) {
						ToastUtil.showToast(PrintDeviceActivity.this, "列表已经存在此ip地址了哦");
						return;
					}
				}
				WifiPrintModle wifiPrintModle=new WifiPrintModle();
				wifiPrintModle.name=StringUtil.parseEmpty(et_name.getText().toString());
				wifiPrintModle.ip=StringUtil.parseEmpty(et_ip.getText().toString());
				wifiPrintModle.port=StringUtil.parseEmpty(et_port.getText().toString());
				wifis.add(wifiPrintModle);
				wifiAdapter.notifyDataSetChanged();
				dialog.dismiss();
				// Saved after the adapter update, so the stored JSON always includes the printer
				// just added.
				Gson gson=new Gson();
				String json=gson.toJson(wifis);
				sp.putString("WIFILIST",json);
			}
		});

		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; nothing typed is kept.
				dialog.dismiss();
			}
		});
	}
}
