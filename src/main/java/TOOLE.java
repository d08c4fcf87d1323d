/**
 * Holds one item: name, description, count (1 by default), kind, level, price and six stat
 * bonuses. copyItem overwrites every field with the one from x, so the target matches x while
 * staying a separate object; the name and description Strings are shared by reference.
 */
public class TOOLE {
	public String name;// 物品名称
	public String dis;
	public int num = 1;
	public int id;// 物品索引
	public byte type;// 物品类型
	public byte level;// 物品等级
	public short price;// 物品价格

	public short addAtt;// 物品增加的攻击
	public short addDef;// 物品增加的防御
	public short addHp_Max;// 物品增加的最大HP
	public short addMp_Max;// 物品增加的最大MP
	public short addHp;// 物品增加的HP
	public short addMp;// 物品增加的MP

	// =========================================================================
	public final void copyItem(TOOLE x) {
		this.id = x.id;
		this.name = x.name;
		this.dis = x.dis;
		this.num = x.num;
		this.type = x.type;
		this.level = x.level;
		this.price = x.price;
		this.addAtt = x.addAtt;
		this.addDef = x.addDef;
		this.addHp_Max = x.addHp_Max;
		this.addMp_Max = x.addMp_Max;
		this.addHp = x.addHp;
		this.addMp = x.addMp;
	}

}
