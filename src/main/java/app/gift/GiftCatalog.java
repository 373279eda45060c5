/*
 * Builds a static, in-memory gift catalog when the class loads, and turns bracketed tags in text
 * into inline icons. Two static initializers run in source order. The first creates each item,
 * indexes it by id and appends it to one of six display groups; the last group holds bundles
 * assembled from earlier items. The second maps every id to a measure word. getItem serves
 * lookups, and replaceTagsWithIcons scans text for tags, gets a drawable id from CountFormatter
 * and lays an ImageSpan over each tag it can resolve, sized from a density-scaled constant
 * computed on first use.
 */
package app.gift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiftCatalog {

	/**
	 * Id-to-item index with 54 entries: 48 single items plus 6 bundles. It must exist before the
	 * static block runs, which holds because field initializers and static blocks run in source
	 * order. It is public and mutable, so any caller can add or replace entries.
	 */
	public static HashMap<Long, GiftItem> ITEMS_BY_ID = new HashMap<Long, GiftItem>();
	/**
	 * Display groups in insertion order: four groups of 8, one of 16, then the 6 bundles. The
	 * objects here are the same ones stored in ITEMS_BY_ID.
	 */
	public static ArrayList<ArrayList<GiftItem>> ITEM_GROUPS = new ArrayList<ArrayList<GiftItem>>();

	// 首组
	public static final long ITEM_ROSE = 20;
	/**
	 * Ids are not grouped by numeric range. The rose (20) sits in the first group while the
	 * lollipop (10) sits in the second, so group membership comes only from the order of adds in
	 * the static block.
	 */
	public static final long ITEM_TEDDY_BEAR = 11;
	public static final long ITEM_LAUNDRY_BOARD = 12;
	public static final long ITEM_TREASURE_BOX = 13;
	public static final long ITEM_CAKE = 14;
	public static final long ITEM_MEDAL = 15;
	public static final long ITEM_BEAUTY_MEDAL = 16;
	public static final long ITEM_NAKED_LICENSE = 17;
	// 次组
	public static final long ITEM_LOLLIPOP = 10;
	public static final long ITEM_CHOCOLATE = 21;
	public static final long ITEM_UMBRELLA = 22;
	public static final long ITEM_HEART_CAKE = 23;
	public static final long ITEM_DATE_INVITE = 24;
	public static final long ITEM_COFFEE = 25;
	public static final long ITEM_ASK_DATING = 26;
	public static final long ITEM_ASK_SUPPORT = 27;
	// 第三组
	public static final long ITEM_ZIPPO = 30;
	public static final long ITEM_HAVANA_CIGAR = 31;
	public static final long ITEM_CHANEL_PERFUME = 32;
	public static final long ITEM_DIOR_SUNGLASSES = 33;
	public static final long ITEM_PRADA_SHOES = 34;
	public static final long ITEM_IPHONE = 35;
	public static final long ITEM_LV_LUGGAGE = 36;
	public static final long ITEM_BURBERRY_COAT = 37;
	// 第四组
	public static final long ITEM_HERMES_WALLET = 40;
	public static final long ITEM_WORLD_TRIP = 41;
	public static final long ITEM_DIAMOND_WATCH = 42;
	public static final long ITEM_DIAMOND_RING = 43;
	public static final long ITEM_RACE_CAR = 44;
	public static final long ITEM_SEASIDE_VILLA = 45;
	public static final long ITEM_LUXURY_YACHT = 46;
	public static final long ITEM_PRIVATE_JET = 47;

	// 第五组
	public static final long ITEM_PAPER_CRANES = 100;
	public static final long ITEM_AMULET = 101;
	public static final long ITEM_PAPER_CRANES_UNUSED = 102;
	public static final long ITEM_LUCKY_STAR = 103;
	public static final long ITEM_PINK_PIG = 104;
	public static final long ITEM_TEDDY_BEAR_PLUSH = 105;
	public static final long ITEM_KITTY_CAT = 106;
	public static final long ITEM_LIUMANG_RABBIT = 107;
	public static final long ITEM_LOVE_THERMOMETER = 108;
	public static final long ITEM_LOVE_COMPASS = 109;
	public static final long ITEM_BULLET_BRIEFS = 110;
	public static final long ITEM_TIGER_BONE_WINE = 111;
	public static final long ITEM_SWIM_TRUNKS = 112;
	public static final long ITEM_CRYSTAL_SHOES = 113;
	public static final long ITEM_BLUE_ANGEL_DRESS = 114;
	public static final long ITEM_OCEAN_HEART = 115;

	/**
	 * Bundle ids are keys in ITEMS_BY_ID and UNIT_NAMES just like single items, so they must not
	 * collide with any item id, or a put would silently replace the earlier entry.
	 */
	public static final long BUNDLE_LUCKY_GIFT = 200;
	public static final long BUNDLE_MALE_GIFT = 201;
	public static final long BUNDLE_HEART_GIFT = 202;
	public static final long BUNDLE_BIRTHDAY_GIFT = 203;
	public static final long BUNDLE_LOVE_GIFT = 204;
	public static final long BUNDLE_PREMIUM_GIFT = 205;

	/**
	 * Passed as the fourth GiftItem constructor argument for some items; other items pass plain
	 * numbers such as 10, 20 or 100 in the same position.
	 */
	public static final int TIER_NONE = 0;
	public static final int TIER_1 = 1;
	public static final int TIER_2 = 2;
	public static final int TIER_3 = 3;
	public static final int TIER_4 = 4;
	public static final int TIER_5 = 5;

	/**
	 * Icon edge length in density-independent pixels, converted to pixels once in
	 * replaceTagsWithIcons.
	 */
	private static final int ICON_SIZE_DP = 28; // 28dp
	/**
	 * Cached pixel size, where 0 means not yet computed. At density 2.0 it becomes 28 * 2.0 = 56,
	 * and at 1.5 it becomes 42. The int cast truncates fractions, so density 2.75 gives 77.
	 */
	private static int iconSize = 0;

	/**
	 * Matches an opening bracket, one or more characters that are not a closing bracket, then a
	 * closing bracket. So "[]" never matches and "[a][b]" yields two separate matches.
	 */
	private static final String EMOJI_TAG_PATTERN = "\\[[^\\]]+\\]";

	static {
		// 首组
		ArrayList<GiftItem> items = new ArrayList<GiftItem>();
		// Every entry takes the same three steps: construct, index by id, append to the current
		// group. Skipping the put would leave the item visible in a group but unreachable through
		// getItem.
		GiftItem giftItem = new GiftItem(ITEM_ROSE, R.drawable.g15, "玫瑰", TIER_1);
		ITEMS_BY_ID.put(ITEM_ROSE, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_TEDDY_BEAR, R.drawable.g2, "泰迪熊", TIER_1);
		ITEMS_BY_ID.put(ITEM_TEDDY_BEAR, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_LAUNDRY_BOARD, R.drawable.g4, "搓衣板", TIER_1);
		ITEMS_BY_ID.put(ITEM_LAUNDRY_BOARD, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_TREASURE_BOX, R.drawable.g5, "葵花宝典", TIER_1);
		ITEMS_BY_ID.put(ITEM_TREASURE_BOX, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_CAKE, R.drawable.g6, "切糕", TIER_5);
		ITEMS_BY_ID.put(ITEM_CAKE, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_MEDAL, R.drawable.g8, "帅哥奖章", TIER_5);
		ITEMS_BY_ID.put(ITEM_MEDAL, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_BEAUTY_MEDAL, R.drawable.g1, "美女奖章", TIER_5);
		ITEMS_BY_ID.put(ITEM_BEAUTY_MEDAL, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_NAKED_LICENSE, R.drawable.g7, "裸奔许可证", TIER_5);
		ITEMS_BY_ID.put(ITEM_NAKED_LICENSE, giftItem);
		items.add(giftItem);
		ITEM_GROUPS.add(items);

		// A fresh list is created for each group; reusing the previous one would append into a
		// group already registered in ITEM_GROUPS.
		items = new ArrayList<GiftItem>();
		giftItem = new GiftItem(ITEM_LOLLIPOP, R.drawable.g3, "棒棒糖", TIER_1);
		ITEMS_BY_ID.put(ITEM_LOLLIPOP, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_CHOCOLATE, R.drawable.g11, "巧克力", TIER_1);
		ITEMS_BY_ID.put(ITEM_CHOCOLATE, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_UMBRELLA, R.drawable.g18, "守护伞", 10);
		ITEMS_BY_ID.put(ITEM_UMBRELLA, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_HEART_CAKE, R.drawable.g17, "心意蛋糕", 10);
		ITEMS_BY_ID.put(ITEM_HEART_CAKE, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_DATE_INVITE, R.drawable.g16, "约会吧", 20);
		ITEMS_BY_ID.put(ITEM_DATE_INVITE, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_COFFEE, R.drawable.g12, "咖啡", 20);
		ITEMS_BY_ID.put(ITEM_COFFEE, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_ASK_DATING, R.drawable.g14, "求交往", 20);
		ITEMS_BY_ID.put(ITEM_ASK_DATING, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_ASK_SUPPORT, R.drawable.g13, "求包养", 20);
		ITEMS_BY_ID.put(ITEM_ASK_SUPPORT, giftItem);
		items.add(giftItem);
		ITEM_GROUPS.add(items);

		items = new ArrayList<GiftItem>();
		giftItem = new GiftItem(ITEM_ZIPPO, R.drawable.g31, "zippo打火机", 100);
		ITEMS_BY_ID.put(ITEM_ZIPPO, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_HAVANA_CIGAR, R.drawable.g35, "Havana雪茄", 100);
		ITEMS_BY_ID.put(ITEM_HAVANA_CIGAR, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_CHANEL_PERFUME, R.drawable.g37, "Chanel香水", 100);
		ITEMS_BY_ID.put(ITEM_CHANEL_PERFUME, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_DIOR_SUNGLASSES, R.drawable.g36, "Dior太阳镜", 100);
		ITEMS_BY_ID.put(ITEM_DIOR_SUNGLASSES, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_PRADA_SHOES, R.drawable.g32, "Prada鞋", 200);
		ITEMS_BY_ID.put(ITEM_PRADA_SHOES, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_IPHONE, R.drawable.g34, "iPhone", 200);
		ITEMS_BY_ID.put(ITEM_IPHONE, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_LV_LUGGAGE, R.drawable.g33, "LV旅行箱", 500);
		ITEMS_BY_ID.put(ITEM_LV_LUGGAGE, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_BURBERRY_COAT, R.drawable.g38, "Burberry风衣", 500);
		ITEMS_BY_ID.put(ITEM_BURBERRY_COAT, giftItem);
		items.add(giftItem);
		ITEM_GROUPS.add(items);

		items = new ArrayList<GiftItem>();
		giftItem = new GiftItem(ITEM_HERMES_WALLET, R.drawable.g22, "爱马仕铂金包", 1000);
		ITEMS_BY_ID.put(ITEM_HERMES_WALLET, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_WORLD_TRIP, R.drawable.g26, "环球旅行", 1000);
		ITEMS_BY_ID.put(ITEM_WORLD_TRIP, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_DIAMOND_WATCH, R.drawable.g25, "百达翡丽手表", 1000);
		ITEMS_BY_ID.put(ITEM_DIAMOND_WATCH, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_DIAMOND_RING, R.drawable.g21, "10克拉钻戒", 1000);
		ITEMS_BY_ID.put(ITEM_DIAMOND_RING, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_RACE_CAR, R.drawable.g27, "法拉利跑车", 2000);
		ITEMS_BY_ID.put(ITEM_RACE_CAR, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_SEASIDE_VILLA, R.drawable.g28, "海边别墅", 2000);
		ITEMS_BY_ID.put(ITEM_SEASIDE_VILLA, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_LUXURY_YACHT, R.drawable.g24, "豪华游艇", 5000);
		ITEMS_BY_ID.put(ITEM_LUXURY_YACHT, giftItem);
		items.add(giftItem);
		giftItem = new GiftItem(ITEM_PRIVATE_JET, R.drawable.g23, "私人飞机", 5000);
		ITEMS_BY_ID.put(ITEM_PRIVATE_JET, giftItem);
		items.add(giftItem);
		ITEM_GROUPS.add(items);

		items = new ArrayList<GiftItem>();
		// Ids 100 through 115 form the largest group, with 16 items.
		giftItem = new GiftItem(ITEM_PAPER_CRANES, R.drawable.gift_100, "千纸鹤", TIER_1);
		ITEMS_BY_ID.put(ITEM_PAPER_CRANES, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_AMULET, R.drawable.gift_101, "护身符", TIER_1);
		ITEMS_BY_ID.put(ITEM_AMULET, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_PAPER_CRANES_UNUSED, R.drawable.gift_102, "钻石糖", TIER_1);
		ITEMS_BY_ID.put(ITEM_PAPER_CRANES_UNUSED, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_LUCKY_STAR, R.drawable.gift_103, "幸运星", TIER_1);
		ITEMS_BY_ID.put(ITEM_LUCKY_STAR, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_PINK_PIG, R.drawable.gift_104, "粉嫩小猪", TIER_2);
		ITEMS_BY_ID.put(ITEM_PINK_PIG, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_TEDDY_BEAR_PLUSH, R.drawable.gift_105, "泰迪", TIER_2);
		ITEMS_BY_ID.put(ITEM_TEDDY_BEAR_PLUSH, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_KITTY_CAT, R.drawable.gift_106, "凯蒂猫", TIER_2);
		ITEMS_BY_ID.put(ITEM_KITTY_CAT, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_LIUMANG_RABBIT, R.drawable.gift_107, "流氓兔", TIER_2);
		ITEMS_BY_ID.put(ITEM_LIUMANG_RABBIT, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_LOVE_THERMOMETER, R.drawable.gift_108, "爱情温度计", TIER_4);
		ITEMS_BY_ID.put(ITEM_LOVE_THERMOMETER, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_LOVE_COMPASS, R.drawable.gift_109, "恋爱指南针", TIER_4);
		ITEMS_BY_ID.put(ITEM_LOVE_COMPASS, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_BULLET_BRIEFS, R.drawable.gift_110, "子弹头内裤", TIER_4);
		ITEMS_BY_ID.put(ITEM_BULLET_BRIEFS, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_TIGER_BONE_WINE, R.drawable.gift_111, "烈性虎骨酒", TIER_4);
		ITEMS_BY_ID.put(ITEM_TIGER_BONE_WINE, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_SWIM_TRUNKS, R.drawable.gift_112, "比基尼泳衣", 10);
		ITEMS_BY_ID.put(ITEM_SWIM_TRUNKS, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_CRYSTAL_SHOES, R.drawable.gift_113, "水晶鞋", 10);
		ITEMS_BY_ID.put(ITEM_CRYSTAL_SHOES, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_BLUE_ANGEL_DRESS, R.drawable.gift_114, "蓝色妖姬", 20);
		ITEMS_BY_ID.put(ITEM_BLUE_ANGEL_DRESS, giftItem);
		items.add(giftItem);

		giftItem = new GiftItem(ITEM_OCEAN_HEART, R.drawable.gift_115, "海洋之心", 50);
		ITEMS_BY_ID.put(ITEM_OCEAN_HEART, giftItem);
		items.add(giftItem);
		ITEM_GROUPS.add(items);

		items = new ArrayList<GiftItem>();
		// Bundles are built last because addItem takes items fetched with getItem, which finds
		// only entries already put into ITEMS_BY_ID. The last constructor argument, 50 here, is
		// the same figure as the bundle price in the price text.
		PricedGift pricedGift = new PricedGift(BUNDLE_LUCKY_GIFT, R.drawable.gift_200, "幸运礼包", 50);
		pricedGift.addItem(getItem(ITEM_ROSE), 50);
		pricedGift.addItem(getItem(ITEM_LUCKY_STAR), 50);
		// The first figure in this text equals the sum of the addItem counts, 50 + 50 = 100.
		pricedGift.setPriceText("原价100麦穗，礼包价50麦穗");
		pricedGift.setDescription("50朵玫瑰组成“V”标志\n50颗幸运星组成“V”标志");
		ITEMS_BY_ID.put(BUNDLE_LUCKY_GIFT, pricedGift);
		items.add(pricedGift);

		pricedGift = new PricedGift(BUNDLE_MALE_GIFT, R.drawable.gift_201, "劲男礼包", 50);
		pricedGift.addItem(getItem(ITEM_TIGER_BONE_WINE), 50);
		pricedGift.addItem(getItem(ITEM_BULLET_BRIEFS), 50);
		pricedGift.setPriceText("原价100麦穗，礼包价50麦穗");
		pricedGift.setDescription("50瓶烈性虎骨酒组成“V”标志\n50件子弹头内裤组成“V”标志");
		ITEMS_BY_ID.put(BUNDLE_MALE_GIFT, pricedGift);
		items.add(pricedGift);

		pricedGift = new PricedGift(BUNDLE_HEART_GIFT, R.drawable.gift_202, "心意包", 99);
		pricedGift.addItem(getItem(ITEM_ROSE), 99);
		pricedGift.addItem(getItem(ITEM_CHOCOLATE), 99);
		pricedGift.setPriceText("原价198麦穗，礼包价99麦穗");
		pricedGift.setDescription("99朵玫瑰组成“心”标志\n99块巧克力组成“心”标志");
		ITEMS_BY_ID.put(BUNDLE_HEART_GIFT, pricedGift);
		items.add(pricedGift);

		pricedGift = new PricedGift(BUNDLE_BIRTHDAY_GIFT, R.drawable.gift_203, "生日礼包", 99);
		pricedGift.addItem(getItem(ITEM_HEART_CAKE), 99);
		pricedGift.addItem(getItem(ITEM_AMULET), 99);
		pricedGift.setPriceText("原价198麦穗，礼包价99麦穗");
		pricedGift.setDescription("99只心意蛋糕组成“心”标志\n99个护身符组成“心”标志");
		ITEMS_BY_ID.put(BUNDLE_BIRTHDAY_GIFT, pricedGift);
		items.add(pricedGift);

		pricedGift = new PricedGift(BUNDLE_LOVE_GIFT, R.drawable.gift_204, "爱情礼包", 980);
		pricedGift.addItem(getItem(ITEM_ROSE), 99);
		// The same item can be added more than once with different counts. Here 99 + 520 + 1314 =
		// 1933, the first figure in the price text below.
		pricedGift.addItem(getItem(ITEM_ROSE), 520);
		pricedGift.addItem(getItem(ITEM_ROSE), 1314);
		pricedGift.setPriceText("原价1933麦穗，礼包价980麦穗");
		pricedGift.setDescription("99朵玫瑰组成“心”标志\n520朵玫瑰组成“爱神丘比特”标志\n1314朵玫瑰组成“一生一世”标志");
		ITEMS_BY_ID.put(BUNDLE_LOVE_GIFT, pricedGift);
		items.add(pricedGift);

		pricedGift = new PricedGift(BUNDLE_PREMIUM_GIFT, R.drawable.gift_205, "至尊礼包", 1980);
		pricedGift.addItem(getItem(ITEM_ROSE), 999);
		pricedGift.addItem(getItem(ITEM_AMULET), 999);
		pricedGift.addItem(getItem(ITEM_CHOCOLATE), 999);
		// Four additions of 999 give 3996, the first figure in the price text.
		pricedGift.addItem(getItem(ITEM_LUCKY_STAR), 999);
		pricedGift.setPriceText("原价3996麦穗，礼包价1980麦穗");
		pricedGift.setDescription("999朵玫瑰组成“元宝”标志\n999个护身符组成“元宝”标志\n999块巧克力组成“元宝”标志\n999颗幸运星组成“元宝”标志");
		ITEMS_BY_ID.put(BUNDLE_PREMIUM_GIFT, pricedGift);
		items.add(pricedGift);

		// Registers the bundles as the sixth and last group, stored as GiftItem references, which
		// compiles only because PricedGift is assignable to GiftItem.
		ITEM_GROUPS.add(items);
	}

	/**
	 * Measure word for each id. It is declared after the first static block, so the second block
	 * fills it later. Every key in ITEMS_BY_ID has an entry here, so a new item needs an entry in
	 * both places.
	 */
	public static HashMap<Long, String> UNIT_NAMES = new HashMap<Long, String>();

	static {
		// 初组
		UNIT_NAMES.put(ITEM_ROSE, "朵");
		UNIT_NAMES.put(ITEM_TEDDY_BEAR, "只");
		UNIT_NAMES.put(ITEM_LAUNDRY_BOARD, "个");
		UNIT_NAMES.put(ITEM_TREASURE_BOX, "本");
		UNIT_NAMES.put(ITEM_CAKE, "块");
		UNIT_NAMES.put(ITEM_MEDAL, "枚");
		UNIT_NAMES.put(ITEM_BEAUTY_MEDAL, "枚");
		UNIT_NAMES.put(ITEM_NAKED_LICENSE, "本");
		// 次组
		UNIT_NAMES.put(ITEM_LOLLIPOP, "个");
		UNIT_NAMES.put(ITEM_CHOCOLATE, "块");
		UNIT_NAMES.put(ITEM_UMBRELLA, "把");
		UNIT_NAMES.put(ITEM_HEART_CAKE, "块");
		UNIT_NAMES.put(ITEM_DATE_INVITE, "次");
		UNIT_NAMES.put(ITEM_COFFEE, "杯");
		UNIT_NAMES.put(ITEM_ASK_DATING, "次");
		UNIT_NAMES.put(ITEM_ASK_SUPPORT, "次");
		// 第三组
		UNIT_NAMES.put(ITEM_ZIPPO, "个");
		UNIT_NAMES.put(ITEM_HAVANA_CIGAR, "盒");
		UNIT_NAMES.put(ITEM_CHANEL_PERFUME, "瓶");
		UNIT_NAMES.put(ITEM_DIOR_SUNGLASSES, "副");
		UNIT_NAMES.put(ITEM_PRADA_SHOES, "双");
		UNIT_NAMES.put(ITEM_IPHONE, "部");
		UNIT_NAMES.put(ITEM_LV_LUGGAGE, "款");
		UNIT_NAMES.put(ITEM_BURBERRY_COAT, "件");
		// 第四组
		UNIT_NAMES.put(ITEM_HERMES_WALLET, "款");
		UNIT_NAMES.put(ITEM_WORLD_TRIP, "个");
		UNIT_NAMES.put(ITEM_DIAMOND_WATCH, "块");
		UNIT_NAMES.put(ITEM_DIAMOND_RING, "枚");
		UNIT_NAMES.put(ITEM_RACE_CAR, "部");
		UNIT_NAMES.put(ITEM_SEASIDE_VILLA, "栋");
		UNIT_NAMES.put(ITEM_LUXURY_YACHT, "艘");
		UNIT_NAMES.put(ITEM_PRIVATE_JET, "架");
		// 第五组
		UNIT_NAMES.put(ITEM_PAPER_CRANES, "只");
		UNIT_NAMES.put(ITEM_AMULET, "个");
		UNIT_NAMES.put(ITEM_PAPER_CRANES_UNUSED, "块");
		UNIT_NAMES.put(ITEM_LUCKY_STAR, "颗");
		UNIT_NAMES.put(ITEM_PINK_PIG, "只");
		UNIT_NAMES.put(ITEM_TEDDY_BEAR_PLUSH, "只");
		UNIT_NAMES.put(ITEM_KITTY_CAT, "只");
		UNIT_NAMES.put(ITEM_LIUMANG_RABBIT, "只");
		UNIT_NAMES.put(ITEM_LOVE_THERMOMETER, "个");
		UNIT_NAMES.put(ITEM_LOVE_COMPASS, "块");
		UNIT_NAMES.put(ITEM_BULLET_BRIEFS, "条");
		UNIT_NAMES.put(ITEM_TIGER_BONE_WINE, "瓶");
		UNIT_NAMES.put(ITEM_SWIM_TRUNKS, "款");
		UNIT_NAMES.put(ITEM_CRYSTAL_SHOES, "双");
		UNIT_NAMES.put(ITEM_BLUE_ANGEL_DRESS, "束");
		UNIT_NAMES.put(ITEM_OCEAN_HEART, "颗");
		// 礼包
		UNIT_NAMES.put(BUNDLE_LUCKY_GIFT, "个");
		UNIT_NAMES.put(BUNDLE_MALE_GIFT, "个");
		UNIT_NAMES.put(BUNDLE_HEART_GIFT, "个");
		UNIT_NAMES.put(BUNDLE_BIRTHDAY_GIFT, "个");
		UNIT_NAMES.put(BUNDLE_LOVE_GIFT, "个");
		UNIT_NAMES.put(BUNDLE_PREMIUM_GIFT, "个");
	}

	/**
	 * The long is boxed to a Long key for the HashMap lookup; an id that was never registered
	 * returns null.
	 */
	public static GiftItem getItem(long id) {
		return ITEMS_BY_ID.get(id);
	}

	/**
	 * A SpannableString input is returned as the same object with spans added in place; any other
	 * text is copied into a new SpannableString. A null or empty plain CharSequence returns null,
	 * while an empty SpannableString is returned unchanged.
	 */
	public static SpannableString replaceTagsWithIcons(Context context, CharSequence cs) {
		// Computes the size once, lazily, reading density from the application-wide resources
		// rather than from the passed context.
		if (iconSize == 0) {
			DisplayMetrics displayMetrics = MaiqinqinApplication.getInstance().getResources()
					.getDisplayMetrics();
			iconSize = (int) (ICON_SIZE_DP * displayMetrics.density);
		}
		SpannableString ss;
		if (cs instanceof SpannableString) {
			ss = (SpannableString) cs;
		} else {
			// Reached only for input that is not a SpannableString, including null, since a null
			// reference is never an instance of any type.
			if (cs == null || cs.length() <= 0) {
				return null;
			}
			ss = new SpannableString(cs);
		}

		// Compiled on each call and passed down the recursion, so every level matches the same tag
		// syntax.
		Pattern pattern = Pattern.compile(EMOJI_TAG_PATTERN, Pattern.CASE_INSENSITIVE);
		// Any exception during replacement is printed and swallowed. Spans set before the failure
		// stay, so the result may be only partly converted.
		try {
			replaceTags(context, ss, pattern, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ss;
	}

	// Replaces the first usable tag at or after "from", then recurses past it.
	private static void replaceTags(Context context, SpannableString ss, Pattern pattern, int from)
			throws Exception {
		// Each call starts a fresh matcher at position 0 and skips matches before from. Setting a
		// span does not change the characters, so offsets stay valid across the recursion.
		// Example: for "hi [a][b]" with both tags resolvable, the first call spans 3..6 and
		// recurses with from 6, which skips "[a]" and spans "[b]" at 6..9. End 9 equals the
		// length, so recursion stops. Depth grows by one per replaced tag.
		Matcher matcher = pattern.matcher(ss);
		String group;
		while (matcher.find()) {
			group = matcher.group();

			// Tags before from were already spanned or rejected by an outer call.
			if (matcher.start() < from) {
				continue;
			}

			// Takes the text between the first '[' and the first ']' of the match. For the match
			// "[[x]", the key passed on is "[x".
			int resId = CountFormatter.getDrawableId(group.substring(group.indexOf('[') + 1, group.indexOf(']')));
			// Zero is never a valid Android resource id, so the tag stays as plain text and the
			// loop moves to the next match at this level.
			if (resId == 0) {
				continue;
			}

			Drawable drawable = context.getResources().getDrawable(resId);
			// ImageSpan sizes itself from the drawable's bounds, so they are set to the cached
			// square size before the span is created.
			drawable.setBounds(0, 0, iconSize, iconSize);

			ImageSpan span = new ImageSpan(drawable);

			int start = matcher.start();
			int end = start + group.length();
			// Covers exactly the tag's characters. With INCLUSIVE_EXCLUSIVE, text inserted at the
			// start of the span would join it, but text inserted at the end would not.
			ss.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// A tag ending at the last character leaves nothing to scan, so recursion stops there.
			if (end < ss.length()) {
				replaceTags(context, ss, pattern, end);
			}
			// Stops after the first replaced tag, because the recursive call already handled every
			// later tag; continuing here would span those tags a second time.
			break;
		}
	}

}
