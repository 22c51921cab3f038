/*
 * Covers spending. A prepared player logs in with the account saved in preferences, equips and
 * buys in SelectScreen and StoreScreen, and tops up diamonds through ChongzhiDialog and the
 * billing Purchase class. Each purchase is checked three ways: by the toast, by what the screen
 * shows, and by GameServer.holdings, which prints gold, diamonds, cards and maps. prepare takes
 * the name, password, gold and diamonds, then the cards held. Toast waits go through tapThen, and
 * buy clears earlier toasts first.
 */
package com.evdevel.xyxm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdevel.nhzf.GameTestBase;
import com.evdevel.stub.Device;
import com.evdevel.stub.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Strategy (SelectScreen), store (StoreScreen) and top-up (ChongzhiDialog through billing). */
public class ShopTest extends GameTestBase {

	@Test
	public void strategyEquipsShipsAFormationAndToolsAndBuysAFormationWithDiamonds() {
		// a new process starts with nothing chosen
		HomeScreen.chuanList.clear();
		// chuanList and zhenxing are static and keep what earlier tests chose, so they are reset
		// here.
		HomeScreen.zhenxing = 0;
		GameServer.prepare("船长", "888888", 15000, 500, 3, 3);
		login("船长", "888888");
		open("55", SelectScreen.class);
		until(() -> tappable("dz16"));

		// ships: two of a kind, five in all
		tapThen("59", null);
		tapThen("59", null);
		tapThen("59", "每种战舰最多装备2艘");
		for (String ship : new String[] { "dz16", "dz17", "dz18" })
			tapThen(ship, null).tapThen("59", null);
		tapThen("dz19", null).tapThen("59", "最多装备5艘战舰");
		// The preselected ship taken twice gives 15, 15, then dz16 to dz18 add 16, 17 and 18. That
		// makes five, so dz19 is refused and no 19 appears.
		assertEquals(Arrays.asList(15, 15, 16, 17, 18), HomeScreen.chuanList);

		// tools: the two cards held
		device.tap(940, 266);
		until(() -> tappable("dz3"));
		tapThen("59", null).tapThen("dz3", null).tapThen("59", null);
		assertEquals(Arrays.asList(3, 3), HomeScreen.propList);

		// formations: the first is open and taken; the second is locked and bought for 500 diamonds
		device.tap(940, 193);
		until(() -> tappable("dz10"));
		tapThen("59", null).tapThen("dz10", "需要购买解锁");
		assertTrue(showing("购买价格:500钻石"));
		tapThen("73", null).tapThen("确定", "购买成功!");
		// 500 diamonds less 500 leaves 0; the cards are unchanged and the bought formation appears
		// as map2.
		until(() -> GameServer.holdings("船长").endsWith("diamonds=0 cards=[3, 3] maps=[map2]"));
		until(() -> device.dialogs().isEmpty() && tappable("dz10"));
		// it shows unlocked: "use", no price; but one formation only
		tapThen("dz10", null);
		assertTrue(tappable("59") && !tappable("73") && !showing("购买价格:500钻石"));
		tapThen("59", "已装备阵型");
		// zhenxing keeps 9, the value set when the first formation was taken; using the bought one
		// was refused because one is already equipped.
		assertEquals(9, HomeScreen.zhenxing);

		// too few diamonds: refused, and the game stays usable
		tapThen("dz11", null).tapThen("73", null).tapThen("确定", "钻石数不足,无法购买!");
		assertTrue(device.dialogs().isEmpty());
		assertTrue(GameServer.holdings("船长").endsWith("diamonds=0 cards=[3, 3] maps=[map2]"));
	}

	@Test
	public void storeSellsForGoldOrDiamondsIntoTheBagUntilMoneyOrRoomRunsOut() {
		GameServer.prepare("船长", "888888", 1500, 10, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7);
		login("船长", "888888");
		open("44", StoreScreen.class);
		until(() -> tappable("dz2"));

		// the first prop, 水手弯刀: 1000 gold or 10 diamonds
		buy("69", "购买成功!");
		assertTrue(showing("500"));
		// 1500 - 1000 left 500, which is short of another 1000.
		buy("69", "金币数不足!");
		buy("70", "购买成功!");
		assertTrue(showing("0"));
		// Ten cards plus two bought make twelve, and a thirteenth is refused. With 0 diamonds the
		// message is still the full bag, so room is checked before money.
		buy("70", "背包已满");
		assertTrue(device.dialogs().isEmpty());
		assertEquals("gold=500 diamonds=0 cards=[7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 1, 1] maps=[]", GameServer.holdings("船长"));

		// the bag lists the cards
		device.tap(940, 266);
		until(() -> showing("dz7") && !tappable("69"));
		List<String> seen = seen();
		assertEquals(2, Collections.frequency(seen, "dz1"));
		// Using >= rather than == tolerates other items drawn from the dz7 region.
		assertTrue(Collections.frequency(seen, "dz7") >= 10);
	}

	@Test
	public void aPurchaseTheServerRefusesTakesTheLoadingBoxAway() {
		GameServer.prepare("船长", "888888", 1500, 10, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7);
		login("船长", "888888");
		open("44", StoreScreen.class);
		until(() -> tappable("dz2"));
		GameServer.give("船长", 7, 7);	// the bag fills elsewhere: the store still counts ten

		// Both buys pass the store's own count and then fail on the server, and neither gold nor
		// diamonds may be spent.
		buy("69", "金币购买失败,请重新购买!");
		assertTrue(device.dialogs().isEmpty());
		buy("70", "钻石购买失败,请重新购买!");
		assertTrue(device.dialogs().isEmpty());
		assertEquals("gold=1500 diamonds=10 cards=[7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7] maps=[]", GameServer.holdings("船长"));
	}

	@Test
	public void topUpOrdersThroughBillingAndCreditsOnlyWhenPaid() {
		GameServer.prepare("船长", "888888", 15000, 0);
		login("船长", "888888");
		open("44", StoreScreen.class);
		until(() -> tappable("dz2"));
		device.tapRegion("chongzhi_up");
		until(() -> tappable("20颗钻石"));

		// the stand-in answers unpaid: an order is made, nothing is credited
		orderRow("20颗钻石");
		// A non-null cpparam shows that an order was made; the five frames give any wrong credit
		// time to appear before holdings are checked.
		until(() -> device.activity.cpparam != null);
		device.frames(5);
		assertEquals("gold=15000 diamonds=0 cards=[] maps=[]", GameServer.holdings("船长"));
		// user_silver holds the diamond count the client shows.
		assertEquals("0", HomeScreen.user_silver);

		// The paid flag is static, so finally puts it back and later tests again get unpaid
		// answers.
		Purchase.setPaidForTest(true);
		try {
			orderRow("20颗钻石");
			until(() -> "商品购买成功!".equals(toast()) && device.dialogs().isEmpty());
		} finally {
			Purchase.setPaidForTest(false);
		}
		assertEquals("gold=15000 diamonds=20 cards=[] maps=[]", GameServer.holdings("船长"));
		assertEquals("20", HomeScreen.user_silver);
		assertTrue(showing("20"));
	}

	// ---- helpers

	/** From the start: log in with the account saved on this device. */
	private void login(String name, String psw) {
		// commit writes the preferences before the "134" tap, which logs in the saved account.
		device.activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("username", name).putString("password", psw).commit();
		accountMenu("134");
		until(() -> showing(HomeScreen.class) && tappable("55"));
	}

	/** Taps a text or region, waits, and checks the toast if one is named. */
	private ShopTest tapThen(String name, String toast) {
		tapShown(name);
		// Ten frames let the tap take effect before the next tap or check.
		device.frames(10);
		if (toast != null)
			until(() -> toast.equals(toast()));
		// Returning this lets calls chain, as in tapThen(a, null).tapThen(b, toast).
		return this;
	}

	/** Buys the chosen prop with gold ("69") or diamonds ("70"), confirming the question. */
	private void buy(String button, String toast) {
		// Resetting keeps a toast left by the previous buy, often the same text such as "购买成功!",
		// from satisfying this wait.
		ShadowToast.reset();
		tapThen(button, null).tapThen("确定", toast);
	}

	private void orderRow(String name) {
		// Every row with the text is tapped at x 850; when nothing matches, nothing is tapped and
		// nothing fails.
		for (Device.Item it : device.items())
			if (name.equals(it.text))
				device.tap(850, it.y);
	}

	private List<String> seen() {
		List<String> seen = new ArrayList<String>();
		for (Device.Item it : device.items())
			seen.add(it.text != null ? it.text : it.region);
		return seen;
	}
}
