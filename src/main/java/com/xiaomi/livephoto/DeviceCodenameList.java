/*
 * Builds a fixed list of device codenames when constructed, used by the support check as an
 * exact-match list for Build.DEVICE. The constructor fills itself through CodenameListHelper four
 * names at a time, then adds the last two singly. Entries keep insertion order, 118 in all, and
 * duplicates are neither checked nor removed.
 */
package com.xiaomi.livephoto;

import java.util.ArrayList;

public final class DeviceCodenameList extends ArrayList<String> {
	/**
	 * Each helper call appends its four arguments in order, so the 29 calls give 116 entries
	 * before the two single adds. Lookups compare case-sensitively, so a new entry must match
	 * Build.DEVICE exactly.
	 */
	public DeviceCodenameList() {
		CodenameListHelper.addCodenames(this, "cepheus", "raphael", "raphaelin", "hercules");
		CodenameListHelper.addCodenames(this, "crux", "tucana", "phoenix", "phoenixin");
		CodenameListHelper.addCodenames(this, "draco", "qssi", "cmi", "umi");
		CodenameListHelper.addCodenames(this, "lmi", "lmiin", "lmipro", "lmiinpro");
		CodenameListHelper.addCodenames(this, "picasso", "picassoin", "monet", "monetin");
		CodenameListHelper.addCodenames(this, "vangogh", "cas", "apollo", "cezanne");
		CodenameListHelper.addCodenames(this, "gauguin", "gauguinpro", "gauguininpro", "lime");
		CodenameListHelper.addCodenames(this, "venus", "cetus", "star", "mars");
		CodenameListHelper.addCodenames(this, "sweet", "sweetin", "haydn", "alioth");
		CodenameListHelper.addCodenames(this, "aliothin", "renoir", "thyme", "ares");
		CodenameListHelper.addCodenames(this, "aresin", "lemon", "pomelo", "chopin");
		CodenameListHelper.addCodenames(this, "odin", "enuma", "elish", "nabu");
		CodenameListHelper.addCodenames(this, "argo", "agate", "amber", "lisa");
		CodenameListHelper.addCodenames(this, "mona", "pissarro", "pissarropro", "pissarroin");
		CodenameListHelper.addCodenames(this, "pissarroinpro", "zeus", "psyche", "ingres");
		CodenameListHelper.addCodenames(this, "poussin", "cupid", "munch", "rubens");
		CodenameListHelper.addCodenames(this, "matisse", "veux", "peux", "thor");
		CodenameListHelper.addCodenames(this, "loki", "zizhan", "zijin", "xaga");
		CodenameListHelper.addCodenames(this, "xagapro", "xagain", "xagaproin", "mayfly");
		CodenameListHelper.addCodenames(this, "unicorn", "daumier", "plato", "diting");
		CodenameListHelper.addCodenames(this, "ditingp", "dagu", "ziyi", "nuwa");
		CodenameListHelper.addCodenames(this, "fuxi", "ruby", "rubypro", "rubyplus");
		CodenameListHelper.addCodenames(this, "rembrandt", "socrates", "mondrian", "redwood");
		CodenameListHelper.addCodenames(this, "redwoodin", "marble", "marblein", "ishtar");
		CodenameListHelper.addCodenames(this, "liuqin", "pipa", "yuechu", "babylon");
		CodenameListHelper.addCodenames(this, "pearl", "corot", "yudi", "zircon");
		CodenameListHelper.addCodenames(this, "garnet", "houji", "shennong", "vermeer");
		CodenameListHelper.addCodenames(this, "manet", "aurora", "sheng", "ruyi");
		CodenameListHelper.addCodenames(this, "chenfeng", "peridot", "goku", "rothko");
		// The two remaining names do not fill a group of four, so they are added directly.
		add("degas");
		add("duchamp");
	}
}
