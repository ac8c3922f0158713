/*
 * Sends text receipts to a Bluetooth printer over a single shared RFCOMM socket. Connect opens the
 * socket in AppConfig.socket and stores its streams in the static MsgWriter and MsgReader fields,
 * so it must succeed before any print method is called. Each print template builds one string of
 * labelled lines and passes it to Print. Print re-sends the printer setup commands through
 * InitDevice, appends a newline and writes the text as GB2312 bytes.
 */
package com.galdavo.okcityb.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.Toast;

import com.galdavo.okcityb.bean.OrderEntertainment;
import com.galdavo.okcityb.bean.OrderFood;
import com.galdavo.okcityb.bean.OrderItemEntertainment;
import com.galdavo.okcityb.bean.OrderItemFood;
import com.galdavo.okcityb.bean.OrderItemService;
import com.galdavo.okcityb.bean.OrderItemStore;
import com.galdavo.okcityb.bean.OrderService;
import com.galdavo.okcityb.bean.OrderStore;
import com.galdavo.okcityb.bean.ProductEntertainment;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.bean.ProductService;
import com.galdavo.okcityb.bean.ProductStore;
import com.galdavo.okcityb.bean.SearchOrder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙打印
 */
public class BTPrinterUtils {
    /**
     * Output stream of the current socket, set only by Connect. Every print path writes through
     * it, so printing before a successful Connect throws a NullPointerException.
     */
    public static OutputStream MsgWriter=null;
    /**
     * Reader over the socket's input stream, set together with MsgWriter.
     */
    public static BufferedReader MsgReader=null;

    // 初始化设备连接
    public static void Connect(BluetoothDevice btDev, Context con) {
    	// A null device only shows a toast; any existing socket and streams are left as they are.
    	if (btDev == null) {
        	Toast.makeText(con, "未发现设备", Toast.LENGTH_SHORT).show();
		}else{
			try {
				// Any earlier connection is closed first, so AppConfig.socket never holds more
				// than one socket.
				closeSocket();
				AppConfig.socket = btDev
						.createRfcommSocketToServiceRecord(UUID
								.fromString("00001101-0000-1000-8000-00805F9B34FB"));
				// connect() blocks until it connects or throws. An IOException goes to the catch
				// block, which closes the socket and clears it.
				AppConfig.socket.connect();
				if (AppConfig.socket != null) {
					// "已连接"
					MsgReader = new BufferedReader(new InputStreamReader(AppConfig.socket.getInputStream()));
					MsgWriter = AppConfig.socket.getOutputStream();
					// The welcome line is printed only after MsgWriter is set, because
					// printWelcome writes through it. The device name and address are then saved
					// with SPUtils under the keys btName and bgMac.
					printWelcome();
					SPUtils.put(con, "btName", btDev.getName());
					SPUtils.put(con, "bgMac", btDev.getAddress());
				} else {
					AppConfig.socket = null;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				// On failure only the socket is cleared. MsgWriter and MsgReader keep the streams
				// of the previous socket, if there was one.
				closeSocket();
			}

		}
	}

	/**
	 * Close errors are only logged, and the field is set to null in either case.
	 */
	private static void closeSocket() {
		if (AppConfig.socket != null) {
			try {
				AppConfig.socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			AppConfig.socket = null;
		}
	}
    
    

	// 初始化打印机
	public static boolean InitDevice() {
		// Sends five 3-byte printer commands in a fixed order, each written and flushed on its
		// own. The one array is reused for every command, which works because write finishes
		// before the bytes are overwritten. Bytes written before a failure stay sent.
		byte[] bTic;
		boolean bFlag = true;
		byte[] mzMsg = { 0x00, 0x00, 0x00 };
		// "ESC ! ---- 初始化打印机，的参数设置";
		mzMsg[0] = (byte) 0x1b;
		mzMsg[1] = (byte) 0x21;
		mzMsg[2] = (byte) 0x00;
		bTic = mzMsg;

		try {
			MsgWriter.write(bTic);
			MsgWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			// An early return means none of the later setup commands are sent.
			return false;
		}

		// 终端--打印机 GS B n
		// 设置最后一个字节的第4位为1时,字体黑白反显;为0时，字体正常;
		mzMsg[0] = (byte) 0x1d;
		mzMsg[1] = (byte) 0x42;
		mzMsg[2] = (byte) 0x00;
		bTic = mzMsg;

		try {
			MsgWriter.write(bTic);
			MsgWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		// "ESC - 字符取消、下划线设定";
		mzMsg[0] = (byte) 0x1b;
		mzMsg[1] = (byte) 0x2d;
		mzMsg[2] = (byte) 0x00;
		bTic = mzMsg;

		try {
			MsgWriter.write(bTic);
			MsgWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		// "打印机--终端 ESC { n";
		mzMsg[0] = (byte) 0x1b;
		mzMsg[1] = (byte) 0x7b;
		mzMsg[2] = (byte) 0x00;
		bTic = mzMsg;

		try {
			MsgWriter.write(bTic);
			MsgWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		// "打印机--终端 ESC a n";
		mzMsg[0] = (byte) 0x1b;
		mzMsg[1] = (byte) 0x61;
		mzMsg[2] = (byte) 0x00;
		bTic = mzMsg;

		try {
			MsgWriter.write(bTic);
			MsgWriter.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			// A failure on the last command only clears the flag, since nothing follows it.
			bFlag = false;
		}
		return bFlag;
	}

	// 打印机打印指令
	private static boolean Print(String strMessage) {

		// getBytes with a named charset can throw UnsupportedEncodingException, which is an
		// IOException, so the catch below handles it as well.
		String tmpStrEncoding = "gb2312";
		boolean bFlag = false;
		// A null message sends nothing and returns false.
		if (strMessage != null) {
			String strNewMessage = strMessage + "\n";
			// Printer setup runs again before every message. Its result is ignored, so the text is
			// still written even if setup failed.
			InitDevice();
			try {
				MsgWriter.write(strNewMessage.getBytes(tmpStrEncoding));
				MsgWriter.flush();
				bFlag = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bFlag;
	}
	// 打印欢迎信息
	public static void printWelcome() {
		// Needs AppConfig.loginStatus to be non-null. The output is "\n已连接\t" followed by the name
		// and a newline.
		String str = "\n已连接\t" + AppConfig.loginStatus.getName() + "\n";
		Print("" + str);
	}
	// 饭馆打印模版
	public static void printOrderFood(OrderFood orderFood){
		// Every order template prints the welcome line first, then the body in a second Print
		// call. The printer therefore receives the setup sequence twice per receipt.
		printWelcome();
		StringBuilder content = new StringBuilder();
		content.append("--------------------------------\n");
		
		List<OrderItemFood> orderItemFoods = orderFood.getOrderItemFoods();
		// Each item adds its name, discount unit price and quantity. With an empty list, only the
		// separator, total and time are printed.
		for(OrderItemFood orderItemFood:orderItemFoods){
			ProductFood productFood = orderItemFood.getProductFood();
			content.append("\n\n菜名："+productFood.getName());
			content.append("\n单价："+productFood.getDiscountPrice());
			content.append("\n数量："+orderItemFood.getNumber());
		}
		// The food total is read from AppConfig.moneyFood rather than from orderFood. The store,
		// service and entertainment templates use the order's getDiscountAmount instead.
		content.append("\n\n总价：" + AppConfig.moneyFood); 
		// The time printed is the moment of printing, formatted with AppConfig.printDateFormat.
		content.append("\n时间：" + AppConfig.printDateFormat.format(new Date()));
		content.append("\n\n\n");
		Print(content.toString());
	}
	// 零售打印模版
	public static void printOrderStore(OrderStore orderStore){
			printWelcome();
			StringBuilder content = new StringBuilder();
			content.append("--------------------------------\n");
			List<OrderItemStore> orderItems = orderStore.getOrderItemStores();
			for(OrderItemStore orderItem:orderItems){
				ProductStore productStore = orderItem.getProductStore();
				content.append("\n\n食品名："+productStore.getName());
				content.append("\n单价："+productStore.getDiscountPrice());
				content.append("\n数量："+orderItem.getNumber());
			}
			content.append("\n总价：" + orderStore.getDiscountAmount()); 
			content.append("\n时间：" + AppConfig.printDateFormat.format(new Date()));
			content.append("\n\n\n");
			Print(content.toString());
	}
	
	public static void printOrderService(OrderService orderService){
		printWelcome();
		StringBuilder content = new StringBuilder();
		content.append("--------------------------------\n");
		// Service items are read through getOrderItemStores and getProductStore, and they are
		// printed with the same 食品名 label as store items.
		List<OrderItemService> orderItems = orderService.getOrderItemStores();
		for(OrderItemService orderItem:orderItems){
			ProductService productStore = orderItem.getProductStore();
			content.append("\n\n食品名："+productStore.getName());
			content.append("\n单价："+productStore.getDiscountPrice());
			content.append("\n数量："+orderItem.getNumber());
		}
		content.append("\n总价：" + orderService.getDiscountAmount()); 
		content.append("\n时间：" + AppConfig.printDateFormat.format(new Date()));
		content.append("\n\n\n");
		Print(content.toString());
	}
	
	public static void printOrderEntertainment(OrderEntertainment orderEntertainment){
		printWelcome();
		StringBuilder content = new StringBuilder();
		content.append("--------------------------------\n");
		List<OrderItemEntertainment> orderItems = orderEntertainment.getOrderItemStores();
		// Entertainment items print a name and quantity only; there is no unit price line.
		for(OrderItemEntertainment orderItem:orderItems){
			ProductEntertainment productStore = orderItem.getProductStore();
			content.append("\n\n食品名："+productStore.getName());
			content.append("\n数量："+orderItem.getNumber());
		}
		content.append("\n\n总价：" + orderEntertainment.getDiscountAmount()); 
		content.append("\n时间：" + AppConfig.printDateFormat.format(new Date()));
		content.append("\n\n\n");
		Print(content.toString());
	}
	
	/**
	 * Unlike the order templates, this one prints no welcome line. It writes two separator lines,
	 * then number, amount and date for each SearchOrder, followed by the print time.
	 */
	public static void printOrderRecord(List<SearchOrder> searchOrders){
		StringBuilder content = new StringBuilder();
		content.append("--------------------------------\n");
		content.append("--------------------------------\n");
		
		for(SearchOrder searchOrder:searchOrders){
			
			content.append("\n\n订 单 号："+searchOrder.getNumber());
			content.append("\n成 交 额："+searchOrder.getAmount());
			content.append("\n成交时间："+searchOrder.getDate());
		}
		content.append("\n\n打印时间：" + AppConfig.printDateFormat.format(new Date()));
		content.append("\n\n\n");
		Print(content.toString());
	}

	
}
