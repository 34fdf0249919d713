/*
 * Holds codec and pipeline switches that Gson fills from JSON. Each field's SerializedName gives a
 * primary key plus one alternate key, and Gson accepts either key when reading. The field
 * initializers supply the values used when a key is absent: the hardware and texture codec paths,
 * custom color-format conversion and multi-thread texture export default to on, and the composite
 * and record-preview switches default to off.
 */
package com.meituan.elsa.bean.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CodecConfig {

    @SerializedName(value = "enable_hw_decodec", alternate = {"elsa_clipper_enable_hw_decodec_Android"    })
    public boolean enable_hw_decodec = true;
    @SerializedName(value = "enable_hw_encodec", alternate = {"elsa_clipper_enable_hw_encodec_Android"  })
    public boolean enable_hw_encodec = true;
    @SerializedName(value = "enable_texture_hw_decodec", alternate = {"elsa_clipper_enable_texture_hw_decodec_Android"})
    public boolean enable_texture_hw_decodec = true;
    @SerializedName(value = "enable_texture_hw_encodec", alternate = {"elsa_clipper_enable_texture_hw_encodec_Android"})
    public boolean enable_texture_hw_encodec = true;
    @SerializedName(value = "enable_decodec_custom_color_format_conversion", alternate = {"elsa_clipper_enable_decodec_custom_color_format_conversion_Android"})
    public boolean enable_decodec_custom_color_format_conversion = true;
    @SerializedName(value = "enable_encodec_custom_color_format_conversion", alternate = {"elsa_clipper_enable_encodec_custom_color_format_conversion_Android"})
    public boolean enable_encodec_custom_color_format_conversion = true;
    @SerializedName(value = "enable_multi_thread_shader_texture_export", alternate = {"elsa_clipper_enable_multi_thread_shader_texture_export_Android"})
    public boolean enable_multi_thread_shader_texture_export = true;

    /**
     * These three flags default to false, so they take effect only when the JSON sets them. The
     * alternate keys of the last two lack the _Android suffix the other keys carry.
     */
    @SerializedName(value = "enable_platform_composite_downgrade", alternate = {"elsa_clipper_enable_platform_composite_downgrade_Android"})
    public boolean enable_platform_composite_downgrade = false;
    @SerializedName(value = "enable_custom_record_preview", alternate = {"elsa_clipper_enable_custom_record_preview"})
    public boolean enable_custom_record_preview = false;
    @SerializedName(value = "enable_device_composite_upgrade", alternate = {"elsa_clipper_enable_device_composite_upgrade"})
    public boolean enable_device_composite_upgrade = false;
    /**
     * This is the only field with no alternate key and no initializer, so it stays null unless
     * resources_save_dir appears in the JSON.
     */
    @SerializedName(value = "resources_save_dir")
    public String resources_save_dir;
}
