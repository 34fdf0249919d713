/*
 * Turns a section JSON object into one of three SDK section builders, chosen by its integer
 * "type", and fills the builder through the shared opt* helpers. parseSection sends the object to
 * parseCellSection, parseViewSection or parseGridSection. Each of these creates its builder, calls
 * applyCommonFields first for the header, footer, separator, colours and background, and then sets
 * its own list and layout keys. An absent key passes null to its setter, except colCount, which
 * falls back to 0.
 */
package com.dianping.picassomodule.model.section

import com.dianping.picassomodule.model.cell.CellInfoParser
import com.dianping.picassomodule.model.extra.parseMargins
import com.dianping.picassomodule.model.optBoolean
import com.dianping.picassomodule.model.optInteger
import com.dianping.picassomodule.model.optJsonArray
import com.dianping.picassomodule.model.optJsonObject
import com.dianping.picassomodule.model.optJsonObjectAt
import com.dianping.picassomodule.model.optString
import com.dianping.picassomodule.model.parseColorInfo
import com.dianping.picassomodule.model.vc.parseSeparatorLine
import com.dianping.picassomodule.model.view.parseAutoMarginView
import com.dianping.picassomodule.model.view.parseCellView
import com.dianping.picassomodule.model.view.parseInteractiveView
import com.dianping.shield.dynamic.model.cell.CellConfig
import com.dianping.shield.dynamic.model.section.SectionConfig
import com.dianping.shield.dynamic.model.section.SectionConfig2
import com.dianping.shield.dynamic.model.section.SectionItems
import com.dianping.shield.dynamic.model.section.SectionViewConfig
import com.dianping.shield.dynamic.model.view.CellViewInfo
import org.json.JSONObject

/**
 * JSON -> SDK [SectionConfig] / [SectionItems] / [SectionViewConfig] 转换器。
 *
 * 类型判断规则:
 *   - section.type == 0 → SectionItems      (cell 风格 section)
 *   - section.type == 1 → SectionViewConfig (view 风格 section)
 *   - section.type == 2 → SectionConfig     (grid 风格 section)
 */
fun JSONObject.parseSection(): SectionConfig2.SectionConfigBuilder? {
    // When optInteger yields null or any value other than 0, 1 or 2, the else branch runs. Every
    // branch returns a builder, so this function never returns null despite its nullable type.
    return when (optInteger(this, "type")) {
        0 -> parseCellSection()
        1 -> parseViewSection()
        2 -> parseGridSection()
        else -> parseCellSection()  // 缺省按 cell 风格处理
    }
}

fun JSONObject.parseCellSection(): SectionItems {
    val items = SectionItems()
    items.applyCommonFields(this)
    // Each array index is read as an object and parsed into a CellConfig, and mapNotNull drops
    // indices that yield null. For example, if index 1 of a three-element array yields null, the
    // list holds two cells at positions 0 and 1. An absent "cellInfos" passes null rather than an
    // empty list.
    items.setCells(
        optJsonArray(this, "cellInfos")
            ?.let { arr -> (0 until arr.length()).mapNotNull { i -> optJsonObjectAt(arr, i)?.let { CellInfoParser.parseCellInfo(it) } } }
            ?.let { ArrayList<CellConfig>(it) }
    )
    return items
}

fun JSONObject.parseViewSection(): SectionViewConfig {
    val section = SectionViewConfig()
    section.applyCommonFields(this)
    // colCount is the only key in this function with an explicit fallback; the other keys reach
    // their setters exactly as the helpers return them.
    section.setIndex(optInteger(this, "colCount") ?: 0)

    // The view list is filtered the same way as the cell list: indices that give null are skipped,
    // and the rest are copied into an ArrayList for setCells.
    val viewInfos = optJsonArray(this, "viewInfos")
        ?.let { arr -> (0 until arr.length()).mapNotNull { i -> optJsonObjectAt(arr, i)?.let { parseCellView(it) } } }
        ?.let { ArrayList<CellViewInfo>(it) }
    section.setCells(viewInfos)

    // xGap, yGap, backgroundColor and selectionStyle are stored through setSpan, setOffset,
    // setName and setCount, so code reading them back from the builder must use those accessors.
    section.setSpan(optInteger(this, "xGap"))
    section.setOffset(optInteger(this, "yGap"))
    section.setName(optString(this, "backgroundColor"))

    section.setFlag(optBoolean(this, "autoMargin"))

    // marginInfo is parsed only when it is present as an object; otherwise setExtra receives null.
    val marginInfo = optJsonObject(this, "marginInfo")
    val extra = marginInfo?.let { parseMargins(it) }
    section.setExtra(extra)

    section.setCount(optInteger(this, "selectionStyle"))
    return section
}

/**
 * Reads the same keys through the same setters as parseViewSection but builds a SectionConfig, so
 * the two key mappings match line for line.
 */
fun JSONObject.parseGridSection(): SectionConfig {
    val section = SectionConfig()
    section.applyCommonFields(this)

    section.setIndex(optInteger(this, "colCount") ?: 0)

    val grids = optJsonArray(this, "viewInfos")
        ?.let { arr -> (0 until arr.length()).mapNotNull { i -> optJsonObjectAt(arr, i)?.let { parseCellView(it) } } }
        ?.let { ArrayList<CellViewInfo>(it) }
    section.setCells(grids)

    section.setSpan(optInteger(this, "xGap"))
    section.setOffset(optInteger(this, "yGap"))
    section.setName(optString(this, "backgroundColor"))
    section.setFlag(optBoolean(this, "autoMargin"))

    val marginInfo = optJsonObject(this, "marginInfo")
    section.setExtra(marginInfo?.let { parseMargins(it) })

    section.setCount(optInteger(this, "selectionStyle"))
    return section
}

/**
 * Shared by all three section parsers, each of which calls it right after creating its builder.
 * Each nested object here is parsed only when present and is otherwise set to null.
 */
fun SectionConfig2.SectionConfigBuilder.applyCommonFields(jsonObject: JSONObject) {
    setIdentifier(optString(jsonObject, "identifier"))

    setSectionHeaderHeight(optInteger(jsonObject, "sectionHeaderHeight"))
    setSectionFooterHeight(optInteger(jsonObject, "sectionFooterHeight"))

    setLinkType(optInteger(jsonObject, "linkType"))

    val headerCell = optJsonObject(jsonObject, "headerCellInfo")
    setHeaderCellInfo(headerCell?.let { CellInfoParser.parseCellInfo(it) })

    val footerCell = optJsonObject(jsonObject, "footerCellInfo")
    setFooterCellInfo(footerCell?.let { CellInfoParser.parseCellInfo(it) })

    val separatorInfo = optJsonObject(jsonObject, "separatorLineInfo")
    // parseSeparatorLine comes from the vc package and yields a CellHeader holding the line
    // colours and the left and right margins.
    setSeparatorLineInfo(
        separatorInfo?.parseSeparatorLine()
    )

    // parseColorInfo takes the parent object and a key rather than an extracted nested object, so
    // it does its own lookup.
    setSectionHeaderBackgroundColor(parseColorInfo(jsonObject, "sectionHeaderBackgroundColor"))
    setSectionFooterBackgroundColor(parseColorInfo(jsonObject, "sectionFooterBackgroundColor"))

    val sectionHeaderViewInfo = optJsonObject(jsonObject, "sectionHeaderViewInfo")
    // The header and footer views go through parseAutoMarginView, while the background view below
    // uses parseInteractiveView.
    setSectionHeaderView(
        sectionHeaderViewInfo?.let { parseAutoMarginView(it) }
    )

    val sectionFooterViewInfo = optJsonObject(jsonObject, "sectionFooterViewInfo")
    setSectionFooterView(
        sectionFooterViewInfo?.let { parseAutoMarginView(it) }
    )

    setSectionIndexTitle(optString(jsonObject, "sectionIndexTitle"))

    val backgroundViewInfo = optJsonObject(jsonObject, "backgroundViewInfo")
    setBackgroundView(
        backgroundViewInfo?.let { parseInteractiveView(it) }
    )
}
