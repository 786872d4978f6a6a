/*
 * Builds the app-wide drawing resources once per process start and publishes them through static
 * fields of Constants, FontConstants, LengthConstants, ColorConstants, PaintUtils and
 * CanvasDrawHelper, where the rest of the app reads them. onCreate runs a fixed sequence: set up
 * the image loader, resolve each palette icon name to a drawable id and decode five sized bitmaps
 * per icon, pair color and width with selection drawables, load or write palette attributes as
 * JSON on storage, then read dimensions and colors and build dash effects and text paints from
 * them. The icon name arrays drive ids, bitmaps, attribute entries and display names, each found
 * by splitting or rewriting the names on "__". Gallery image paths are loaded separately, on
 * demand.
 */
package com.selvatec.application;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.ColorConstants;
import com.selvatec.constants.Constants;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.CanvasDrawHelper;
import com.selvatec.pojo.PaletteAttributes;
import com.selvatec.pojo.PaletteAttributesObject;
import com.selvatec.pojo.PaletteIcon;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelvatecLinesApplication extends Application {

    private static final String TAG = "SelvatecLinesApplicat";
    /**
     * Keys are a color int and a line width joined by a colon, such as "<aqua color int>:13", and
     * values are drawable ids. A color with full alpha prints as a negative decimal, so keys can
     * start with a minus sign. loadCurrentColorWidthDrawablesHashMap fills the map, and Constants
     * then holds a reference to this same object.
     */
    static HashMap<String,Integer> currentColorWidthToIconMap=new HashMap();
    /**
     * Keys take the form "<group>_<item>", with a single underscore, such as "landbase_culvert".
     * Values are 2 or 3. loadContinuousPaletteDrawingList fills the map and hands this same object
     * to Constants.
     */
    static HashMap<String,Integer> CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP=new HashMap<>();
    /**
     * Stays null until onCreate assigns it, so any static reader must run after the Application
     * has been created.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Scratch state for initGalleryImages. The cursor is closed at the end of each scan, so it
     * must not be reused afterwards.
     */
    Cursor cursor;
    int columnIndex;
    /**
     * Gallery file paths, newest modified first. Null until initGalleryImages finds at least one
     * image.
     */
    String[] imageUrls;
    int imageID;
    String path;
    /**
     * Decoded palette bitmaps keyed by full drawable resource name at a given size, such as
     * "paletteitem__hfc__drop__thirty". It is published as Constants.paletteIconBitmapsHashMap, so
     * other classes see this same map.
     */
    HashMap<String,Bitmap> paletteIconsMap=new HashMap<>();

    /**
     * Every icon name follows "paletteitem__<group>__<item>__eighty", which gives exactly four
     * tokens when split on "__". loadDefaultPaletteAttributes reads token 2 as the palette name.
     * putCurrentSizeBitmap swaps "eighty" for the other sizes. getNameFromResid strips the prefix
     * and the size suffix. A name that breaks this pattern is skipped by the attribute loop and
     * gets no sized bitmaps under the expected keys. The array order is also the order of the
     * matching resource id array.
     */
    String[] paletteIconsLandBase={"paletteitem__landbase__placemark__eighty",
            "paletteitem__landbase__hospital__eighty",
            "paletteitem__landbase__culvert__eighty",
            "paletteitem__landbase__petrol_bunk__eighty",
            "paletteitem__landbase__traffic_signal__eighty",
            "paletteitem__landbase__church__eighty",
            "paletteitem__landbase__road_under_rlybridge__eighty",
            "paletteitem__landbase__railway_station__eighty",
            "paletteitem__landbase__bridge__eighty",
            "paletteitem__landbase__bt_road_asphalt__eighty",
            "paletteitem__landbase__building_point__eighty",
            "paletteitem__landbase__cc_road__eighty",
            "paletteitem__landbase__fire_hydrants__eighty",
            "paletteitem__landbase__gravel_road__eighty",
            "paletteitem__landbase__railway_crossing__eighty",
            "paletteitem__landbase__road_divider__eighty",
            "paletteitem__landbase__tile_footpath__eighty",
            "paletteitem__landbase__rowtrees__eighty",
            "paletteitem__landbase__tree__eighty"};

    /**
     * Same four-token pattern, with group token "telecom". Position i here matches position i in
     * paletteIconsTelecomResourceIds.
     */
    String[] paletteIconsTeleCom={"paletteitem__telecom__placemark__eighty",
            "paletteitem__telecom__cabinet__eighty",
            "paletteitem__telecom__dp__eighty",
            "paletteitem__telecom__duct_coupler__eighty",
            "paletteitem__telecom__dwc_coupler__eighty",
            "paletteitem__telecom__gi_coupler__eighty",
            "paletteitem__telecom__hand_hole__eighty",
            "paletteitem__telecom__dwc_pipe__eighty",
            "paletteitem__telecom__man_hole__eighty",
            "paletteitem__telecom__hdd__eighty",
            "paletteitem__telecom__junction_box__eighty",
            "paletteitem__telecom__gi_pipe__eighty",
            "paletteitem__telecom__riser__eighty",
            "paletteitem__telecom__telecom_tower__eighty",
            "paletteitem__telecom__telephone_pole__eighty",
            "paletteitem__telecom__drill_hole__eighty",
            "paletteitem__telecom__apl__eighty"};

    /**
     * Group token "utility". It is also the key given a short name in updatePaletteShortNames.
     */
    String[] paletteIconsUtility={"paletteitem__utility__placemark__eighty",
            "paletteitem__utility__electrical_poles__eighty",
            "paletteitem__utility__hand_hole__eighty",
            "paletteitem__utility__ht_tower__eighty",
            "paletteitem__utility__man_hole__eighty",
            "paletteitem__utility__pit__eighty",
            "paletteitem__utility__transformer__eighty",
            "paletteitem__utility__water_meters__eighty",
            "paletteitem__utility__well_bore__eighty"};

    /**
     * Group token "tn_legend". It contains a single underscore, which a split on "__" leaves
     * intact, so each name still yields four tokens.
     */
    String[] paletteIconsTnLegend={"paletteitem__tn_legend__placemark__eighty",
            "paletteitem__tn_legend__90_volt_ps__eighty",
            "paletteitem__tn_legend__block_wall__eighty",
            "paletteitem__tn_legend__brass_cap__eighty",
            "paletteitem__tn_legend__catv_pedestal__eighty",
            "paletteitem__tn_legend__fence__eighty",
            "paletteitem__tn_legend__fire_hydrant__eighty",
            "paletteitem__tn_legend__junction_box__eighty",
            "paletteitem__tn_legend__manhole__eighty",
            "paletteitem__tn_legend__power_supply__eighty",
            "paletteitem__tn_legend__street_light__eighty",
            "paletteitem__tn_legend__traffic_signal__eighty",
            "paletteitem__tn_legend__transformer__eighty",
            "paletteitem__tn_legend__utility_cabinet__eighty",
            "paletteitem__tn_legend__utility_manhole__eighty",
            "paletteitem__tn_legend__utility_pedestal__eighty",
            "paletteitem__tn_legend__utility_pole__eighty",
            "paletteitem__tn_legend__utility_valve__eighty",
            "paletteitem__tn_legend__utility_vault__eighty",
            "paletteitem__tn_legend__vacuum_dirt_pot__eighty",
            "paletteitem__tn_legend__vault__eighty",
            "paletteitem__tn_legend__water_meter__eighty",
            "paletteitem__tn_legend__ashpalt_cut__eighty",
            "paletteitem__tn_legend__bore__eighty",
            "paletteitem__tn_legend__riser__eighty"};

    /**
     * The largest of the groups that feed default attributes. Each entry costs five bitmap decodes
     * in loadPaletteIconsResourceIds.
     */
    String[] paletteIconsHFC={"paletteitem__hfc__placemark__eighty",
            "paletteitem__hfc__2_port_tap__eighty",
            "paletteitem__hfc__2_way_splice__eighty",
            "paletteitem__hfc__2_way_splitter__eighty",
            "paletteitem__hfc__3_way_splitter_low_loss_leg__eighty",
            "paletteitem__hfc__4_port_tap__eighty",
            "paletteitem__hfc__8_port_tap__eighty",
            "paletteitem__hfc__catv_pole__eighty",
            "paletteitem__hfc__commercial_count__eighty",
            "paletteitem__hfc__concrete_pole__eighty",
            "paletteitem__hfc__directional_coupler__eighty",
            "paletteitem__hfc__drop_pole_alternate__eighty",
            "paletteitem__hfc__drop_pole__eighty",
            "paletteitem__hfc__fiber_reinforced_pole__eighty",
            "paletteitem__hfc__guy__eighty",
            "paletteitem__hfc__headend_pole__eighty",
            "paletteitem__hfc__house_count_alternate__eighty",
            "paletteitem__hfc__house_count__eighty",
            "paletteitem__hfc__inline_equalizer_alternate__eighty",
            "paletteitem__hfc__inline_equalizer__eighty",
            "paletteitem__hfc__joint_pole__eighty",
            "paletteitem__hfc__joint_usage__eighty",
            "paletteitem__hfc__multiple_dwelling_units__eighty",
            "paletteitem__hfc__node__eighty",
            "paletteitem__hfc__optical_node__eighty",
            "paletteitem__hfc__optical_splice__eighty",
            "paletteitem__hfc__optical_storage_loop__eighty",
            "paletteitem__hfc__overhead_guy__eighty",
            "paletteitem__hfc__port_level__eighty",
            "paletteitem__hfc__power_block__eighty",
            "paletteitem__hfc__power_inserter__eighty",
            "paletteitem__hfc__power_pole__eighty",
            "paletteitem__hfc__power_supply__eighty",
            "paletteitem__hfc__power_transformer_pole__eighty",
            "paletteitem__hfc__riser_pole__eighty",
            "paletteitem__hfc__sb_power_supply__eighty",
            "paletteitem__hfc__slack_span_strand__eighty",
            "paletteitem__hfc__splice_alternate_1__eighty",
            "paletteitem__hfc__splice_alternate__eighty",
            "paletteitem__hfc__splice__eighty",
            "paletteitem__hfc__steel_pole__eighty",
            "paletteitem__hfc__storage_coil__eighty",
            "paletteitem__hfc__storage_loop__eighty",
            "paletteitem__hfc__telco_pole__eighty",
            "paletteitem__hfc__telephone_pole__eighty",
            "paletteitem__hfc__tension_strand__eighty",
            "paletteitem__hfc__transformer_pole__eighty",
            "paletteitem__hfc__vault__eighty",
            "paletteitem__hfc__joint_transformer_pole_with_drop__eighty",
            "paletteitem__hfc__dual_amp__eighty",
            "paletteitem__hfc__triple_amp__eighty",
            "paletteitem__hfc__agc_line_extender__eighty",
            "paletteitem__hfc__drop__eighty",
            "paletteitem__hfc__joint_pole_with_guy__eighty",
            "paletteitem__hfc__joint_transformer_pole_with_guy__eighty",
            "paletteitem__hfc__non_agc_line_extender__eighty"};

    /**
     * Unlike most groups, the placemark entry is not first here. Code that indexes these arrays by
     * position relies on this exact order.
     */
    String[] paletteIconsPermitDrawing={"paletteitem__permit_drawing__permit_start__eighty",
            "paletteitem__permit_drawing__permit_end__eighty",
            "paletteitem__permit_drawing__gas__eighty",
            "paletteitem__permit_drawing__tie_point__eighty",
            "paletteitem__permit_drawing__right_of_way__eighty",
            "paletteitem__permit_drawing__side_walk__eighty",
            "paletteitem__permit_drawing__telephone_pole__eighty",
            "paletteitem__permit_drawing__lock_box__eighty",
            "paletteitem__permit_drawing__telecom_fiber__eighty",
            "paletteitem__permit_drawing__drive_way__eighty",
            "paletteitem__permit_drawing__gas_line__eighty",
            "paletteitem__permit_drawing__power_line__eighty",
            "paletteitem__permit_drawing__interconnect__eighty",
            "paletteitem__permit_drawing__island_on_road__eighty",
            "paletteitem__permit_drawing__tob_swale__eighty",
            "paletteitem__permit_drawing__swale__eighty",
            "paletteitem__permit_drawing__tob__eighty",
            "paletteitem__permit_drawing__ditch__eighty",
            "paletteitem__permit_drawing__pine__eighty",
            "paletteitem__permit_drawing__jt_pole__eighty",
            "paletteitem__permit_drawing__trans_pole__eighty",
            "paletteitem__permit_drawing__atnt_vault__eighty",
            "paletteitem__permit_drawing__ug_gas__eighty",
            "paletteitem__permit_drawing__backflow_preventer__eighty",
            "paletteitem__permit_drawing__atnt_burried_cable__eighty",
            "paletteitem__permit_drawing__culvert__eighty",
            "paletteitem__permit_drawing__atnt_fiber_marker__eighty",
            "paletteitem__permit_drawing__conc_culvert_outflow__eighty",
            "paletteitem__permit_drawing__conc_culvert__eighty",
            "paletteitem__permit_drawing__traffic_meter_pole__eighty",
            "paletteitem__permit_drawing__water_blow_off_valve__eighty",
            "paletteitem__permit_drawing__atnt_handhole__eighty",
            "paletteitem__permit_drawing__unknow_handhole__eighty",
            "paletteitem__permit_drawing__rcp__eighty",
            "paletteitem__permit_drawing__power_cabinet__eighty",
            "paletteitem__permit_drawing__amp_ped__eighty",
            "paletteitem__permit_drawing__amp_label__eighty",
            "paletteitem__permit_drawing__traffic_vault__eighty",
            "paletteitem__permit_drawing__burried_fiber__eighty",
            "paletteitem__permit_drawing__tele_riser__eighty",
            "paletteitem__permit_drawing__ug_comcast__eighty",
            "paletteitem__permit_drawing__comcast_riser__eighty",
            "paletteitem__permit_drawing__atnt_ug_cable__eighty",
            "paletteitem__permit_drawing__atnt_ug_fiber__eighty",
            "paletteitem__permit_drawing__placemark__eighty",
            "paletteitem__permit_drawing__vacuum_pothole__eighty",
            "paletteitem__permit_drawing__anchor__eighty",
            "paletteitem__permit_drawing__brass_cap_found__eighty",
            "paletteitem__permit_drawing__catch_basin_curb_drain__eighty",
            "paletteitem__permit_drawing__catch_basin_round__eighty",
            "paletteitem__permit_drawing__catch_basin_square__eighty",
            "paletteitem__permit_drawing__chainlink_fence__eighty",
            "paletteitem__permit_drawing__block_wall__eighty",
            "paletteitem__permit_drawing__electric_cabinet__eighty",
            "paletteitem__permit_drawing__electric_junction_box__eighty",
            "paletteitem__permit_drawing__electric_manhole__eighty",
            "paletteitem__permit_drawing__electric_transformer_pad__eighty",
            "paletteitem__permit_drawing__electric_vault__eighty",
            "paletteitem__permit_drawing__existing_catv_vault__eighty",
            "paletteitem__permit_drawing__existing_cox_manhole__eighty",
            "paletteitem__permit_drawing__existing_cox_pedestal__eighty",
            "paletteitem__permit_drawing__existing_power_supply__eighty",
            "paletteitem__permit_drawing__fire_hydrant__eighty",
            "paletteitem__permit_drawing__gas_manhole__eighty",
            "paletteitem__permit_drawing__gas_valve__eighty",
            "paletteitem__permit_drawing__irrigation_manhole__eighty",
            "paletteitem__permit_drawing__joint_use_pole__eighty",
            "paletteitem__permit_drawing__mile_post_marker__eighty",
            "paletteitem__permit_drawing__no_brass_cap_found__eighty",
            "paletteitem__permit_drawing__proposed_cox_manhole__eighty",
            "paletteitem__permit_drawing__proposed_cox_pedestal__eighty",
            "paletteitem__permit_drawing__proposed_cox_vault__eighty",
            "paletteitem__permit_drawing__proposed_power_supply__eighty",
            "paletteitem__permit_drawing__riser__eighty",
            "paletteitem__permit_drawing__rr_signal__eighty",
            "paletteitem__permit_drawing__sanitary_sewer_manhole__eighty",
            "paletteitem__permit_drawing__signal__eighty",
            "paletteitem__permit_drawing__sprinkler_irrigation_control_valve__eighty",
            "paletteitem__permit_drawing__storm_drain_manhole__eighty",
            "paletteitem__permit_drawing__street_light_pole__eighty",
            "paletteitem__permit_drawing__telephone_cabinet__eighty",
            "paletteitem__permit_drawing__telephone_manhole__eighty",
            "paletteitem__permit_drawing__telephone_pedestal__eighty",
            "paletteitem__permit_drawing__telephone_vault__eighty",
            "paletteitem__permit_drawing__traffic_light_pole__eighty",
            "paletteitem__permit_drawing__traffic_signal_cab__eighty",
            "paletteitem__permit_drawing__traffic_signal_vault__eighty",
            "paletteitem__permit_drawing__transmission_pole__eighty",
            "paletteitem__permit_drawing__tree__eighty",
            "paletteitem__permit_drawing__unknown_manhole__eighty",
            "paletteitem__permit_drawing__unknown_vault__eighty",
            "paletteitem__permit_drawing__utility_marker__eighty",
            "paletteitem__permit_drawing__water_manhole__eighty",
            "paletteitem__permit_drawing__water_meter__eighty",
            "paletteitem__permit_drawing__water_valve__eighty"};

    /**
     * Item tokens are digits, so getNameFromResid turns "paletteitem__misc__3__eighty" into the
     * category constant, "__" and then "3".
     */
    String[] paletteIconsMiscellaneous={"paletteitem__misc__1__eighty",
            "paletteitem__misc__2__eighty",
            "paletteitem__misc__3__eighty",
            "paletteitem__misc__4__eighty",
            "paletteitem__misc__5__eighty",
            "paletteitem__misc__6__eighty",
            "paletteitem__misc__7__eighty",
            "paletteitem__misc__8__eighty",
            "paletteitem__misc__9__eighty",
            "paletteitem__misc__10__eighty"};

    /**
     * A short group that gets resource ids and bitmaps but no entries in the default attributes
     * file.
     */
    String[] paletteIconsATnT={"paletteitem__atnt__pole__eighty",
            "paletteitem__atnt__guy__eighty",
            "paletteitem__atnt__station__eighty",
            "paletteitem__atnt__pedestal__eighty",
            "paletteitem__atnt__sai__eighty",
            "paletteitem__atnt__pfp__eighty",
            "paletteitem__atnt__tree__eighty",
            "paletteitem__atnt__driveway__eighty",
            "paletteitem__atnt__hand_hole__eighty"};

    /**
     * The group token "aus_hfc" keeps its single underscore after splitting. The item tokens may
     * start with digits, such as "2_port_tap", which capitalizeWord leaves as "2 Port Tap".
     */
    String[] paletteIconsAusHFC={"paletteitem__aus_hfc__1high_1medium_1lowop__eighty",
            "paletteitem__aus_hfc__1high_2equalop__eighty",
            "paletteitem__aus_hfc__2_equal_op__eighty",
            "paletteitem__aus_hfc__2_port_tap__eighty",
            "paletteitem__aus_hfc__2_way_splitter_dc4__eighty",
            "paletteitem__aus_hfc__3way_splitter__eighty",
            "paletteitem__aus_hfc__4_port_tap__eighty",
            "paletteitem__aus_hfc__75_ohm_hardline_terminator__eighty",
            "paletteitem__aus_hfc__8port_tap__eighty",
            "paletteitem__aus_hfc__apartmentamplifier__eighty",
            "paletteitem__aus_hfc__directional_coupler_12__eighty",
            "paletteitem__aus_hfc__directional_coupler_8__eighty",
            "paletteitem__aus_hfc__duct_blockage__eighty",
            "paletteitem__aus_hfc__existingpit__eighty",
            "paletteitem__aus_hfc__high_level_tap__eighty",
            "paletteitem__aus_hfc__home_run_icd__eighty",
            "paletteitem__aus_hfc__inline_equaliser__eighty",
            "paletteitem__aus_hfc__isolation_box__eighty",
            "paletteitem__aus_hfc__isolator__eighty",
            "paletteitem__aus_hfc__jointusepole__eighty",
            "paletteitem__aus_hfc__lateral_icd__eighty",
            "paletteitem__aus_hfc__line_extender_with_reverse_path_module__eighty",
            "paletteitem__aus_hfc__manhole__eighty",
            "paletteitem__aus_hfc__mdu_ceiling_access__eighty",
            "paletteitem__aus_hfc__mdu_riser__eighty",
            "paletteitem__aus_hfc__medium_level_tap__eighty",
            "paletteitem__aus_hfc__power_blocking_devices__eighty",
            "paletteitem__aus_hfc__power_pole__eighty",
            "paletteitem__aus_hfc__proposedpit__eighty",
            "paletteitem__aus_hfc__security_box__eighty",
            "paletteitem__aus_hfc__self_terminating_2_port_tap__eighty",
            "paletteitem__aus_hfc__self_terminating_4_port_tap__eighty",
            "paletteitem__aus_hfc__self_terminating_8_port_tap__eighty",
            "paletteitem__aus_hfc__stobie_pole__eighty",
            "paletteitem__aus_hfc__telecom_pole__eighty"};

    /**
     * Group token "water_utility". Like the two groups above it, this group is not included in
     * loadDefaultPaletteAttributes.
     */
    String[] paletteIconsWaterUtil={"paletteitem__water_utility__aansl__eighty",
            "paletteitem__water_utility__afsl_pe__eighty",
            "paletteitem__water_utility__afsl_pvc__eighty",
            "paletteitem__water_utility__bocht_45dr__eighty",
            "paletteitem__water_utility__bocht_30dr__eighty",
            "paletteitem__water_utility__bocht_90dr__eighty",
            "paletteitem__water_utility__brandkr__eighty",
            "paletteitem__water_utility__dkrh__eighty",
            "paletteitem__water_utility__dkrrecht__eighty",
            "paletteitem__water_utility__dkrre__eighty",
            "paletteitem__water_utility__draadflens__eighty",
            "paletteitem__water_utility__draadfl__eighty",
            "paletteitem__water_utility__ellasmof__eighty",
            "paletteitem__water_utility__ell_mof__eighty",
            "paletteitem__water_utility__ffr__eighty",
            "paletteitem__water_utility__fft__eighty",
            "paletteitem__water_utility__flensad2dr__eighty",
            "paletteitem__water_utility__flensad41__eighty",
            "paletteitem__water_utility__fsttv__eighty",
            "paletteitem__water_utility__f_stuk__eighty",
            "paletteitem__water_utility__kopp_bi_27__eighty",
            "paletteitem__water_utility__kopp_bi__eighty",
            "paletteitem__water_utility__kopp_mj__eighty",
            "paletteitem__water_utility__kopp__eighty",
            "paletteitem__water_utility__kraggstuk__eighty",
            "paletteitem__water_utility__mjtv__eighty",
            "paletteitem__water_utility__mma__eighty",
            "paletteitem__water_utility__mmr__eighty",
            "paletteitem__water_utility__mof2tv__eighty",
            "paletteitem__water_utility__mofpvc__eighty",
            "paletteitem__water_utility__mof_insteek__eighty",
            "paletteitem__water_utility__nippe_ibu__eighty",
            "paletteitem__water_utility__pe_st_fm__eighty",
            "paletteitem__water_utility__ssa__eighty",
            "paletteitem__water_utility__ssr__eighty",
            "paletteitem__water_utility__stop_rvs__eighty",
            "paletteitem__water_utility__straatpot__eighty",
            "paletteitem__water_utility__terugslagklep__eighty",
            "paletteitem__water_utility__verlri__eighty"};

    /**
     * Runs once per process before any activity. Each loader below writes static state that
     * drawing code reads later, so the order of calls matters.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Set up first, so the image loader singleton is ready before any screen asks it to
        // display an image.
        initImageLoader(getApplicationContext());
        // Fills the resource id arrays and the bitmap map. The commented-out id-to-name loader
        // would need these arrays filled before it could run.
        loadPaletteIconsResourceIds(getApplicationContext());
        // Must run before the next call, which reads currentColorWidthDrawableIds and would throw
        // NullPointerException if that array were still null.
        loadCurrentColorWidthDrawables(getApplicationContext());
        loadCurrentColorWidthDrawablesHashMap(getApplicationContext());
        // Uses getResources() strings and may touch storage, so it can add startup time when the
        // default attributes have to be written.
        loadPaletteAttributesList();
        loadContinuousPaletteDrawingList();
        // Must come before setDashPathEffects and setTapPaints, because both read the
        // LengthConstants and FontConstants values assigned here. Before this call those fields
        // hold their default zeros.
        loadConstantsFromDimensionsXML();
        // Reads the dash lengths loaded by the previous call.
        setDashPathEffects();
        setTapPaints();
        updatePaletteShortNames();
        // An integer resource rather than a dimension, so it is used as given, with no scaling for
        // screen density.
        CanvasDrawHelper.PALETTEICON_WIDTH=getApplicationContext().getResources().getInteger(R.integer.palette_width);

        //firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Logs the icon width at error level on every start.
        Log.e(TAG, "onCreate: "+ CanvasDrawHelper.PALETTEICON_WIDTH);
    }

    /**
     * Keys match the group token of the icon names, such as "permit_drawing" from
     * "paletteitem__permit_drawing__...". Eight groups get a short label here, and two of the ten
     * group tokens in the name arrays get none.
     */
    private void updatePaletteShortNames()
    {
        Constants.paletteShortNames.put("permit_drawing","PDWG");
        Constants.paletteShortNames.put("hfc","HFCL");
        Constants.paletteShortNames.put("tn_legend","TNL");
        Constants.paletteShortNames.put("landbase","LBase");
        Constants.paletteShortNames.put("telecom","Telco");
        Constants.paletteShortNames.put("utility","Util");
        Constants.paletteShortNames.put("water_utility","WUtil");
        Constants.paletteShortNames.put("misc","Misc");
    }

    /**
     * getDimension returns the resource value already converted to pixels for the current display,
     * as a float. Fields cast to int below therefore drop the fraction, so 12.75 px becomes 12.
     */
    private void loadConstantsFromDimensionsXML()
    {
        //text font sizes
        FontConstants.TEXT_FONT_SIZE1 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_1);
        FontConstants.TEXT_FONT_SIZE2 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_2);
        FontConstants.TEXT_FONT_SIZE3 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_3);
        FontConstants.TEXT_FONT_SIZE4 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_4);
        FontConstants.TEXT_FONT_SIZE5 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_5);
        FontConstants.DEFAULT_FONT_SIZE_TEXT = getApplicationContext().getResources().getDimension(R.dimen.default_font_size_text);
        FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE = getApplicationContext().getResources().getDimension(R.dimen.default_font_size_text_palette);
        FontConstants.PALETTE_TEXT_FONT_SIZE_1=getApplicationContext().getResources().getDimension(R.dimen.palette_font_size_text_1);
        FontConstants.PALETTE_TEXT_FONT_SIZE_2=getApplicationContext().getResources().getDimension(R.dimen.palette_font_size_text_2);
        FontConstants.PALETTE_TEXT_FONT_SIZE_3=getApplicationContext().getResources().getDimension(R.dimen.palette_font_size_text_3);
        FontConstants.PALETTE_TEXT_FONT_SIZE_4=getApplicationContext().getResources().getDimension(R.dimen.palette_font_size_text_4);
        FontConstants.PALETTE_TEXT_FONT_SIZE_5=getApplicationContext().getResources().getDimension(R.dimen.palette_font_size_text_5);
        FontConstants.PALETTE_TEXT_FONT_SIZE_6=getApplicationContext().getResources().getDimension(R.dimen.palette_font_size_text_6);

        FontConstants.TEXT_FONT_SIZE_12 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_12);
        FontConstants.TEXT_FONT_SIZE_14 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_14);
        FontConstants.TEXT_FONT_SIZE_16 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_16);
        FontConstants.TEXT_FONT_SIZE_18 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_18);
        FontConstants.TEXT_FONT_SIZE_20 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_20);
        FontConstants.TEXT_FONT_SIZE_22 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_22);
        FontConstants.TEXT_FONT_SIZE_24 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_24);
        FontConstants.TEXT_FONT_SIZE_28 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_28);
        FontConstants.TEXT_FONT_SIZE_32 = getApplicationContext().getResources().getDimension(R.dimen.font_size_text_font_32);

        //length constants
        LengthConstants.LINE_ENDS_CIRCLE_RADIUS=getApplicationContext().getResources().getDimension(R.dimen.line_ends_circle_radius);
        LengthConstants.END_POINT_TOUCHABLE_CIRCLE_RADIUS=getApplicationContext().getResources().getDimension(R.dimen.end_point_touchable_circle_radius);
        LengthConstants.TOUCH_DOWN_PAN_THRESHOLD_CIRCLE_RADIUS=getApplicationContext().getResources().getDimension(R.dimen.touch_down_pan_threshold_circle_radius);

        // The only value in this method set from a literal instead of a resource, so it does not
        // scale with screen density the way the others do.
        Constants.GRAPH_VIEW_GRID_SIZE = 40;

        // Truncated to int, for example 37.5 px becomes 37.
        LengthConstants.DEFAULT_ARROW_LINE_LENGTH_CALL_OUT = (int)getApplicationContext().getResources().getDimension(R.dimen.default_arrow_line_length_call_out);
        LengthConstants.RECTANGLE_BOX_PADDING = getApplicationContext().getResources().getDimension(R.dimen.rectangle_box_padding);
        LengthConstants.SEMI_CIRCLE_TOUCH_RECOGNIZABLE_DISTANCE = getApplicationContext().getResources().getDimension(R.dimen.semi_circle_touch_recognizable_distance);

        //line width
        LengthConstants.LINE_WIDTH_DP_MAPPING.put(3,getApplicationContext().getResources().getDimension(R.dimen.line_width_size1));
        // The keys 3, 5, 9 and 13, with 3 put just above, are the same widths used in the color
        // and width keys of currentColorWidthToIconMap, so a width choice maps both to a pixel
        // stroke and to a selection icon.
        LengthConstants.LINE_WIDTH_DP_MAPPING.put(5,getApplicationContext().getResources().getDimension(R.dimen.line_width_size2));
        LengthConstants.LINE_WIDTH_DP_MAPPING.put(9,getApplicationContext().getResources().getDimension(R.dimen.line_width_size3));
        LengthConstants.LINE_WIDTH_DP_MAPPING.put(13,getApplicationContext().getResources().getDimension(R.dimen.line_width_size4));

        //arrow size fraction
        LengthConstants.ARROW_SIZE_FRACTION_1=getApplicationContext().getResources().getDimension(R.dimen.arrow_size_fraction_1);
        // These are read as dimensions, so they are density-scaled pixel values, not plain ratios.
        LengthConstants.ARROW_SIZE_FRACTION_2=getApplicationContext().getResources().getDimension(R.dimen.arrow_size_fraction_2);
        LengthConstants.ARROW_SIZE_FRACTION_3=getApplicationContext().getResources().getDimension(R.dimen.arrow_size_fraction_3);
        LengthConstants.ARROW_SIZE_FRACTION_4=getApplicationContext().getResources().getDimension(R.dimen.arrow_size_fraction_4);

        //some used constants
        LengthConstants.FIVE=getApplicationContext().getResources().getDimension(R.dimen.five);
        LengthConstants.TWO_FIFTY_FIVE=getApplicationContext().getResources().getDimension(R.dimen.two_fifty_five);
        LengthConstants.THREE_HUNDRED=getApplicationContext().getResources().getDimension(R.dimen.three_hundred);
        //distance from touch point when doing zoom functionality
        LengthConstants.DISTANCE_FROM_TOUCH_POINT_ZOOM = (int)getApplicationContext().getResources().getDimension(R.dimen.distance_from_touch_point_zoom);
        // Truncated to int like the zoom distance above it.
        LengthConstants.POLYGON_RADIUS=(int)getApplicationContext().getResources().getDimension(R.dimen.polygon_radius);


        //line width for selected items
        LengthConstants.LINE_WIDTH_SIZE1_SELECTED = getApplicationContext().getResources().getDimension(R.dimen.line_width_size1_selected);
        // One value per width tier, 1 to 4, parallel to the four LINE_WIDTH_DP_MAPPING entries.
        LengthConstants.LINE_WIDTH_SIZE2_SELECTED = getApplicationContext().getResources().getDimension(R.dimen.line_width_size2_selected);
        LengthConstants.LINE_WIDTH_SIZE3_SELECTED = getApplicationContext().getResources().getDimension(R.dimen.line_width_size3_selected);
        LengthConstants.LINE_WIDTH_SIZE4_SELECTED = getApplicationContext().getResources().getDimension(R.dimen.line_width_size4_selected);

        LengthConstants.SELECTED_ITEM_OFFSET_DISTANCE = getApplicationContext().getResources().getDimension(R.dimen.selected_item_offset_distance);


        //dash path effects
        LengthConstants.DASH_PATH_EFFECT_500_1 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_500_1);
        // The dash and gap lengths loaded from here down are only turned into DashPathEffect
        // objects later, in setDashPathEffects. Changing a value here changes the pattern built
        // there.
        LengthConstants.DASH_PATH_EFFECT_500_2 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_500_2);

        LengthConstants.DASH_PATH_EFFECT_625_1 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_625_1);
        LengthConstants.DASH_PATH_EFFECT_625_2 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_625_2);
        LengthConstants.DASH_PATH_EFFECT_625_3 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_625_3);
        LengthConstants.DASH_PATH_EFFECT_625_4 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_625_4);

        LengthConstants.DASH_PATH_EFFECT_750_1 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_750_1);
        LengthConstants.DASH_PATH_EFFECT_750_2 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_750_2);
        LengthConstants.DASH_PATH_EFFECT_750_3 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_750_3);
        LengthConstants.DASH_PATH_EFFECT_750_4 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_750_4);


        LengthConstants.DASH_PATH_EFFECT_875_1 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_875_1);
        LengthConstants.DASH_PATH_EFFECT_875_2 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_875_2);
        LengthConstants.DASH_PATH_EFFECT_875_3 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_875_3);
        LengthConstants.DASH_PATH_EFFECT_875_4 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_875_4);


        LengthConstants.DASH_PATH_EFFECT_REGULAR_1 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_regular_1);
        LengthConstants.DASH_PATH_EFFECT_REGULAR_2 = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_regular_2);

        //tap radius
        LengthConstants.TAP_DELTA_RADIUS = getApplicationContext().getResources().getDimension(R.dimen.dash_path_effect_regular_2);

        //color constants
        ColorConstants.COLOR_LIGHT_YELLOW_BACKGROUND = getApplicationContext().getResources().getColor(R.color.color_light_yellow_background);
        // getColor returns a packed ARGB int, which is the form the ColorConstants fields hold.
        ColorConstants.COLOR_SKYBLUE_BACKGROUND = getApplicationContext().getResources().getColor(R.color.color_sky_blue_background);
        ColorConstants.COLOR_GREEN_BACKGROUND = getApplicationContext().getResources().getColor(R.color.color_sky_blue_for_autogps_background);

        ColorConstants.COLOR_PALETTE_TEXT_ASSOCIATED_WITH_AUDIOVIDEO = getApplicationContext().getResources().getColor(R.color.white_text_color);
    }

    /**
     * Builds the five shared dash patterns once and stores them in PaintUtils, so drawing code
     * reuses them instead of making a new effect each frame.
     */
    private void setDashPathEffects()
    {
        // DashPathEffect alternates on and off lengths from its array and needs at least two
        // entries, an even count. Here it is one dash and one gap, with phase 0 so each path
        // starts with a dash.
        PaintUtils.setDashPathEffectRegular(new DashPathEffect(new float[]{LengthConstants.DASH_PATH_EFFECT_REGULAR_1, LengthConstants.DASH_PATH_EFFECT_REGULAR_2},
                0));

        // Four entries give two dash and gap pairs that repeat, for example dash, gap, short dash,
        // gap. The same applies to the 750 and 625 patterns below.
        PaintUtils.setDashPathEffect875(new DashPathEffect(new float[]{LengthConstants.DASH_PATH_EFFECT_875_1, LengthConstants.DASH_PATH_EFFECT_875_2,
                LengthConstants.DASH_PATH_EFFECT_875_3,LengthConstants.DASH_PATH_EFFECT_875_4},
                0));

        PaintUtils.setDashPathEffect750(new DashPathEffect(new float[]{LengthConstants.DASH_PATH_EFFECT_750_1, LengthConstants.DASH_PATH_EFFECT_750_2,
                LengthConstants.DASH_PATH_EFFECT_750_3,LengthConstants.DASH_PATH_EFFECT_750_4},
                0));

        PaintUtils.setDashPathEffect625(new DashPathEffect(new float[]{LengthConstants.DASH_PATH_EFFECT_625_1, LengthConstants.DASH_PATH_EFFECT_625_2,
                LengthConstants.DASH_PATH_EFFECT_625_3,LengthConstants.DASH_PATH_EFFECT_625_4},
                0));

        PaintUtils.setDashPathEffect500(new DashPathEffect(new float[]{LengthConstants.DASH_PATH_EFFECT_500_1, LengthConstants.DASH_PATH_EFFECT_500_2},
                0));
    }

    /**
     * Builds five text paints, one per font size TEXT_FONT_SIZE1 to TEXT_FONT_SIZE5, and hands
     * each to LengthConstants. These sizes must already be loaded, or every paint gets text size
     * 0.
     */
    private void setTapPaints()
    {
        // Centered alignment makes drawText treat x as the middle of the string rather than its
        // left edge.
        Paint paint = new Paint();
        paint.setTextSize(FontConstants.TEXT_FONT_SIZE1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        // Shadow blur radius 5, offset 1 px right and 1 px down, in light gray. All five paints
        // use the same settings.
        paint.setShadowLayer(5, 1, 1,
                Color.LTGRAY);
        // Each paint is a distinct object, so a change made through one setter does not affect the
        // other four.
        LengthConstants.setTAP_RADIUS_1(paint);

        Paint paint1 = new Paint();
        paint1.setTextSize(FontConstants.TEXT_FONT_SIZE2);
        paint1.setTextAlign(Paint.Align.CENTER);
        paint1.setAntiAlias(true);
        paint1.setShadowLayer(5, 1, 1,
                Color.LTGRAY);
        LengthConstants.setTAP_RADIUS_2(paint1);

        Paint paint2 = new Paint();
        paint2.setTextSize(FontConstants.TEXT_FONT_SIZE3);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setAntiAlias(true);
        paint2.setShadowLayer(5, 1, 1,
                Color.LTGRAY);
        LengthConstants.setTAP_RADIUS_3(paint2);

        Paint paint3 = new Paint();
        paint3.setTextSize(FontConstants.TEXT_FONT_SIZE4);
        paint3.setTextAlign(Paint.Align.CENTER);
        paint3.setAntiAlias(true);
        paint3.setShadowLayer(5, 1, 1,
                Color.LTGRAY);
        LengthConstants.setTAP_RADIUS_4(paint3);

        Paint paint4 = new Paint();
        paint4.setTextSize(FontConstants.TEXT_FONT_SIZE5);
        paint4.setTextAlign(Paint.Align.CENTER);
        paint4.setAntiAlias(true);
        paint4.setShadowLayer(5, 1, 1,
                Color.LTGRAY);
        LengthConstants.setTAP_RADIUS_5(paint4);
    }

    /**
     * Fills the static map and then publishes it. Calling this again puts the same keys with the
     * same values, so repeated calls leave the contents unchanged.
     */
    private void loadContinuousPaletteDrawingList()
    {
        // Keys use single underscores, "<group>_<item>". They do not match the "__"-separated
        // resource names without conversion.
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("landbase_culvert",2);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("landbase_road_under_rlybridge",2);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("landbase_bridge",2);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("landbase_cc_road",3);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("landbase_gravel_road",3);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("landbase_railway_crossing",3);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("landbase_road_divider",3);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("landbase_tile_footpath",3);

        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("telecom_duct_coupler",3);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("telecom_gi_coupler",3);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("telecom_dwc_pipe",3);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("telecom_hdd",3);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("telecom_gi_pipe",3);

        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("hfc_joint_transformer_pole_with_drop",3);
        CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP.put("hfc_drop",3);

        // Constants receives a reference, not a copy, so later edits through either name change
        // the same map.
        Constants.CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP=CONTINUOUS_PALETTE_DRAWING_VERTICAL_HORIZONTAL_MAP;
    }

    /**
     * Loads saved palette attributes from "<PALETTE_ATTRIBUTES_STORAGE_PATH>/attributes.json". It
     * falls back to the built-in defaults when the directory is missing, the file is absent, the
     * result is null, or anything throws. In every path Constants.PALETTE_ATTRIBUTES ends up
     * non-null.
     */
    private void loadPaletteAttributesList()

    {
        String path=Constants.PALETTE_ATTRIBUTES_STORAGE_PATH;
        File projectFile = new File(path);
        try {
            // A missing directory means there is nothing saved to read, so it is created and
            // defaults are written into it. The return value of mkdirs is not checked. If creation
            // fails, the write in loadDefaultPaletteAttributes throws an IOException that its own
            // catch absorbs, and the in-memory defaults are still set.
            if (!projectFile.isDirectory()) {
                projectFile.mkdirs();
                loadDefaultPaletteAttributes();
            } else {
                String attributesFile = path + "/attributes.json";

                if (new File(attributesFile).exists()){
                    // The file path is passed to AppUtils, and whatever it returns is cast. A
                    // result of another type throws ClassCastException, which the catch below
                    // turns into defaults.
                    PaletteAttributes attributes = (PaletteAttributes) AppUtils.convertFromJsonString(attributesFile);
                    if (attributes != null) {
                        Constants.PALETTE_ATTRIBUTES = attributes;
                    } else {
                        loadDefaultPaletteAttributes();
                    }
                } else {
                    loadDefaultPaletteAttributes();
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed parse or a bad cast, lands here. The defaults then
            // replace whatever attributes were in place.
            e.printStackTrace();
            loadDefaultPaletteAttributes();
        }
    }

    /**
     * Builds one PaletteAttributesObject per well-formed icon name in the landbase, telecom,
     * utility, tn_legend and hfc groups. Each has its name, its category string and the same five
     * attribute labels from string resources. It then writes them as JSON to attributes.json and
     * sets Constants.PALETTE_ATTRIBUTES, even if the write fails.
     */
    private void loadDefaultPaletteAttributes()
    {
        PaletteAttributes paletteAttributes=new PaletteAttributes();

        List<PaletteAttributesObject> paletteAttributesObjects=new ArrayList<>();
        PaletteAttributesObject paletteAttributesObject = new PaletteAttributesObject();
        List<String> attributeNames = new ArrayList<>();
        // One counter is shared by all five loops, so it must be reset to 0 before each one, as it
        // is below.
        int i=0;
        while (i< paletteIconsLandBase.length)
        {
            // For example, "paletteitem__landbase__hospital__eighty" splits into ["paletteitem",
            // "landbase", "hospital", "eighty"], so the length check passes and the palette name
            // is "hospital". A name with an extra "__" would give five tokens and be skipped.
            String[] temp=paletteIconsLandBase[i].split("__");
            if (temp.length==4)
            {
                String paletteName=temp[2];
                // A fresh object and a fresh label list on each pass keep entries from sharing one
                // mutable list. A reused list would make an edit to one palette's attributes show
                // on all of them.
                paletteAttributesObject = new PaletteAttributesObject();
                paletteAttributesObject.setPaletteName(paletteName);
                paletteAttributesObject.setPaletteCategory("LAND_BASE_ICONS");
                attributeNames = new ArrayList<>();
                // The labels come from string resources, so the default file is written in the
                // language active on first run. It is not rewritten later unless the file goes
                // missing or fails to load.
                attributeNames.add(getResources().getString(R.string.attributeName));
                attributeNames.add(getResources().getString(R.string.attributeAreaName));
                attributeNames.add(getResources().getString(R.string.attributeSize));
                attributeNames.add(getResources().getString(R.string.attributeType));
                attributeNames.add(getResources().getString(R.string.attributeRemarks));
                paletteAttributesObject.setPaletteAttributes(attributeNames);

                paletteAttributesObjects.add(paletteAttributesObject);
            }
            i++;
        }

        // Reset because the same counter ended at the landbase length.
        i=0;
        while (i< paletteIconsTeleCom.length)
        {
            String[] temp=paletteIconsTeleCom[i].split("__");
            if (temp.length==4)
            {
                String paletteName=temp[2];
                paletteAttributesObject = new PaletteAttributesObject();
                paletteAttributesObject.setPaletteName(paletteName);
                paletteAttributesObject.setPaletteCategory("TELECOM_ICONS");
                attributeNames = new ArrayList<>();
                attributeNames.add(getResources().getString(R.string.attributeName));
                attributeNames.add(getResources().getString(R.string.attributeAreaName));
                attributeNames.add(getResources().getString(R.string.attributeSize));
                attributeNames.add(getResources().getString(R.string.attributeType));
                attributeNames.add(getResources().getString(R.string.attributeRemarks));
                paletteAttributesObject.setPaletteAttributes(attributeNames);

                paletteAttributesObjects.add(paletteAttributesObject);
            }
            i++;
        }

        i=0;
        while (i< paletteIconsUtility.length)
        {
            String[] temp=paletteIconsUtility[i].split("__");
            if (temp.length==4)
            {
                String paletteName=temp[2];
                paletteAttributesObject = new PaletteAttributesObject();
                paletteAttributesObject.setPaletteName(paletteName);
                paletteAttributesObject.setPaletteCategory("UTILITY_ICONS");
                attributeNames = new ArrayList<>();
                attributeNames.add(getResources().getString(R.string.attributeName));
                attributeNames.add(getResources().getString(R.string.attributeAreaName));
                attributeNames.add(getResources().getString(R.string.attributeSize));
                attributeNames.add(getResources().getString(R.string.attributeType));
                attributeNames.add(getResources().getString(R.string.attributeRemarks));
                paletteAttributesObject.setPaletteAttributes(attributeNames);

                paletteAttributesObjects.add(paletteAttributesObject);
            }
            i++;
        }

        i=0;
        while (i< paletteIconsTnLegend.length)
        {
            String[] temp=paletteIconsTnLegend[i].split("__");
            if (temp.length==4)
            {
                String paletteName=temp[2];
                paletteAttributesObject = new PaletteAttributesObject();
                paletteAttributesObject.setPaletteName(paletteName);
                paletteAttributesObject.setPaletteCategory("TN_LEGEND_ICONS");
                attributeNames = new ArrayList<>();
                attributeNames.add(getResources().getString(R.string.attributeName));
                attributeNames.add(getResources().getString(R.string.attributeAreaName));
                attributeNames.add(getResources().getString(R.string.attributeSize));
                attributeNames.add(getResources().getString(R.string.attributeType));
                attributeNames.add(getResources().getString(R.string.attributeRemarks));
                paletteAttributesObject.setPaletteAttributes(attributeNames);

                paletteAttributesObjects.add(paletteAttributesObject);
            }
            i++;
        }

        i=0;
        // The category string here, "HFC_ICONS", is the value stored in the JSON. Readers match on
        // these exact strings.
        while (i< paletteIconsHFC.length)
        {
            String[] temp=paletteIconsHFC[i].split("__");
            if (temp.length==4)
            {
                String paletteName=temp[2];
                paletteAttributesObject = new PaletteAttributesObject();
                paletteAttributesObject.setPaletteName(paletteName);
                paletteAttributesObject.setPaletteCategory("HFC_ICONS");
                attributeNames = new ArrayList<>();
                attributeNames.add(getResources().getString(R.string.attributeName));
                attributeNames.add(getResources().getString(R.string.attributeAreaName));
                attributeNames.add(getResources().getString(R.string.attributeSize));
                attributeNames.add(getResources().getString(R.string.attributeType));
                attributeNames.add(getResources().getString(R.string.attributeRemarks));
                paletteAttributesObject.setPaletteAttributes(attributeNames);

                paletteAttributesObjects.add(paletteAttributesObject);
            }
            i++;
        }

        paletteAttributes.setPaletteAttributesObjects(paletteAttributesObjects);
        // Serialized before the file is opened, so the JSON does not depend on whether the write
        // succeeds.
        String paletteAttributesJsonString = AppUtils.convertToJsonString(paletteAttributes);
        File paletteAttributesFile = new File(Constants.PALETTE_ATTRIBUTES_STORAGE_PATH,"attributes.json");

        // FileWriter replaces any existing attributes.json instead of appending, so the file holds
        // just this one JSON document.
        FileWriter frandomfile = null;
        try {
            frandomfile = new FileWriter(paletteAttributesFile);
            frandomfile.write(paletteAttributesJsonString);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            // A FileNotFoundException is absorbed by the empty catch above, while other I/O errors
            // are only printed. In neither case does the method stop before assigning the
            // defaults.
            e.printStackTrace();
        } finally {
            if (frandomfile != null) {
                try {
                    frandomfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Set after the write attempt, so callers get the defaults in memory whether or not they
        // reached storage.
        Constants.PALETTE_ATTRIBUTES=paletteAttributes;

    }
    //storing all the palette icon's resource ids in respective arrays
    private void loadPaletteIconsResourceIds(Context context) {
        //landbase

        int i=0;
        // Each of the ten groups runs the same steps. It allocates an id array the size of the
        // name array, resolves each name with getIdentifier (0 when no drawable has that name),
        // decodes its five sized bitmaps, and publishes the id array to Constants. An empty name
        // array skips all of this, leaving both the field and the Constants array unchanged.
        if (paletteIconsLandBase.length>0) {
            paletteIconsLandBaseResourceIds = new int[paletteIconsLandBase.length];
            while (i < paletteIconsLandBase.length) {
                // Position i in the id array always matches position i in the name array. Readers
                // rely on this to go from an id back to its name.
                int landBase = getDrawable(context, paletteIconsLandBase[i]);
                paletteIconsLandBaseResourceIds[i] = landBase;
                // Decodes five bitmaps for this icon. Startup cost therefore grows five decodes
                // per name added to any array.
                putPaletteIconInHashMap(paletteIconsLandBase[i]);
                i++;
            }
            // Constants receives this array object itself, so the field and Constants point to the
            // same ids.
            Constants.PALETTE_ICONS_LAND_BASE_RESOURCE_IDS=paletteIconsLandBaseResourceIds;
        }

        i=0;
        if (paletteIconsTeleCom.length>0){
            paletteIconsTelecomResourceIds=new int[paletteIconsTeleCom.length];
            while (i<paletteIconsTeleCom.length)
            {
                int teleCom=getDrawable(context,paletteIconsTeleCom[i]);
                paletteIconsTelecomResourceIds[i]=teleCom;
                putPaletteIconInHashMap(paletteIconsTeleCom[i]);
                i++;
            }
                Constants.PALETTE_ICONS_TELECOM_RESOURCE_IDS=paletteIconsTelecomResourceIds;
        }

        i=0;
        if (paletteIconsUtility.length>0) {
            paletteIconsUtilityResourceIds=new int[paletteIconsUtility.length];
            while (i < paletteIconsUtility.length) {
                int pipe = getDrawable(context, paletteIconsUtility[i]);
                paletteIconsUtilityResourceIds[i] = pipe;
                putPaletteIconInHashMap(paletteIconsUtility[i]);
                i++;
            }
                Constants.PALETTE_ICONS_UTILITY_RESOURCE_IDS=paletteIconsUtilityResourceIds;
        }

        i=0;
        if (paletteIconsTnLegend.length>0) {
            paletteIconsTnLegendResourceIds=new int[paletteIconsTnLegend.length];
            while (i < paletteIconsTnLegend.length) {
                int ht = getDrawable(context, paletteIconsTnLegend[i]);
                paletteIconsTnLegendResourceIds[i] = ht;
                putPaletteIconInHashMap(paletteIconsTnLegend[i]);
                i++;
            }
                Constants.PALETTE_ICONS_TN_LEGEND_RESOURCE_IDS=paletteIconsTnLegendResourceIds;
        }

        i=0;
        // Same pattern for the hfc group. Its bitmaps go into the shared map under keys like
        // "paletteitem__hfc__drop__forty".
        if (paletteIconsHFC.length>0) {
            paletteIconsHFCResourceIds = new int[paletteIconsHFC.length];
            while (i < paletteIconsHFC.length) {
                int c3bit = getDrawable(context, paletteIconsHFC[i]);
                paletteIconsHFCResourceIds[i] = c3bit;
                putPaletteIconInHashMap(paletteIconsHFC[i]);
                i++;
            }
                Constants.PALETTE_ICONS_HFC_RESOURCE_IDS=paletteIconsHFCResourceIds;
                PaletteIcon paletteIcon =new PaletteIcon();
        }

        i=0;
        if (paletteIconsPermitDrawing.length>0) {
            paletteIconsPermitDrawingResourceIds = new int[paletteIconsPermitDrawing.length];
            while (i < paletteIconsPermitDrawing.length) {
                int c3bit = getDrawable(context, paletteIconsPermitDrawing[i]);
                paletteIconsPermitDrawingResourceIds[i] = c3bit;
                putPaletteIconInHashMap(paletteIconsPermitDrawing[i]);
                i++;
            }
                Constants.PALETTE_ICONS_PERMIT_DRAWING_RESOURCE_IDS=paletteIconsPermitDrawingResourceIds;
        }

        i=0;
        if (paletteIconsMiscellaneous.length>0) {
            paletteIconsMiscellaneousResourceIds = new int[paletteIconsMiscellaneous.length];
            while (i < paletteIconsMiscellaneous.length) {
                int c3bit = getDrawable(context, paletteIconsMiscellaneous[i]);
                paletteIconsMiscellaneousResourceIds[i] = c3bit;
                putPaletteIconInHashMap(paletteIconsMiscellaneous[i]);
                i++;
            }
                Constants.PALETTE_ICONS_MISCELLANEOUS_RESOURCE_IDS=paletteIconsMiscellaneousResourceIds;
        }

        i=0;
        if (paletteIconsATnT.length>0) {
            paletteIconsATnTResourceIds = new int[paletteIconsATnT.length];
            while (i < paletteIconsATnT.length) {
                int c3bit = getDrawable(context, paletteIconsATnT[i]);
                paletteIconsATnTResourceIds[i] = c3bit;
                putPaletteIconInHashMap(paletteIconsATnT[i]);
                i++;
            }
                Constants.PALETTE_ICONS_ATNT_RESOURCE_IDS=paletteIconsATnTResourceIds;
        }

        i=0;
        if (paletteIconsAusHFC.length>0) {
            paletteIconsAusHFCResourceIds = new int[paletteIconsAusHFC.length];
            while (i < paletteIconsAusHFC.length) {
                int c3bit = getDrawable(context, paletteIconsAusHFC[i]);
                paletteIconsAusHFCResourceIds[i] = c3bit;
                putPaletteIconInHashMap(paletteIconsAusHFC[i]);
                i++;
            }
                Constants.PALETTE_ICONS_AUS_HFC_RESOURCE_IDS=paletteIconsAusHFCResourceIds;
        }

        i=0;
        if (paletteIconsWaterUtil.length>0) {
            paletteIconsWaterUtilResourceIds = new int[paletteIconsWaterUtil.length];
            while (i < paletteIconsWaterUtil.length) {
                int c3bit = getDrawable(context, paletteIconsWaterUtil[i]);
                paletteIconsWaterUtilResourceIds[i] = c3bit;
                putPaletteIconInHashMap(paletteIconsWaterUtil[i]);
                i++;
            }
            Constants.PALETTE_ICONS_WATER_UTIL_RESOURCE_IDS=paletteIconsWaterUtilResourceIds;
        }
        //putting audio and video in hashmap
        putPaletteIconInHashMap("audio");
        // "audio" and "video" contain no "eighty", so each of the five size calls looks up and
        // stores the plain name. The map ends with one entry per name instead of five sized ones.
        putPaletteIconInHashMap("video");

        //putting in hashmap, so that it can be used from other classes
        Constants.paletteIconBitmapsHashMap=paletteIconsMap;
    }

    /**
     * Stores five sizes of one icon by rewriting its "eighty" suffix. The last call maps the name
     * to itself, so the original name is also a key. Each sized drawable must exist under the
     * rewritten name, or its key gets the result of decoding resource id 0.
     */
    private void putPaletteIconInHashMap(String iconName)
    {
        //make size 18
        putCurrentSizeBitmap(iconName,"eighty","eighteen");
        //make size 30
        putCurrentSizeBitmap(iconName,"eighty","thirty");
        //make size 40
        putCurrentSizeBitmap(iconName,"eighty","forty");
        //make size 60
        putCurrentSizeBitmap(iconName,"eighty","sixty");
        //make size 80
        putCurrentSizeBitmap(iconName,"eighty","eighty");

    }

    /**
     * Derives the resource name for one size and caches its decoded bitmap. For example, iconName
     * "paletteitem__telecom__hdd__eighty" with "eighty" and "thirty" gives
     * "paletteitem__telecom__hdd__thirty", which becomes both the resource lookup name and the map
     * key.
     */
    private void putCurrentSizeBitmap(String iconName,String existingSize,String requiredSize)
    {
        // String.replace changes every occurrence of existingSize, not just the suffix. Any
        // "eighty" elsewhere in the name would also be rewritten.
        String iconName1=iconName.replace(existingSize,requiredSize);
        // getIdentifier returns 0 when no drawable carries the rewritten name.
        int resId=getDrawable(getApplicationContext(),iconName1);
        Bitmap bitmap1= BitmapFactory.decodeResource(getApplicationContext().getResources(),resId);
        // Putting the same key twice replaces the earlier bitmap, which is what happens for
        // "audio" and "video".
        paletteIconsMap.put(iconName1,bitmap1);
    }
    /**
     * Drawable ids in the same order as the matching name arrays. They stay null until
     * loadPaletteIconsResourceIds runs, and for any group whose name array is empty.
     */
    int paletteIconsLandBaseResourceIds[];
    int paletteIconsTelecomResourceIds[];
    int paletteIconsUtilityResourceIds[];
    int paletteIconsTnLegendResourceIds[];
    int paletteIconsHFCResourceIds[];
    int paletteIconsPermitDrawingResourceIds[];
    int paletteIconsMiscellaneousResourceIds[];
    int paletteIconsATnTResourceIds[];
    int paletteIconsAusHFCResourceIds[];
    int paletteIconsWaterUtilResourceIds[];


    /**
     * An overload that takes a name, separate from Context.getDrawable(int). It looks the name up
     * in this package's drawable resources and returns 0 when no drawable has that name. Each
     * lookup is a name search, so results are kept in arrays instead of being repeated.
     */
    public int getDrawable(Context context, String name)
    {
        return context.getResources().getIdentifier(name,
                "drawable", context.getPackageName());
    }

    /**
     * Maps a drawable id to a display name of the form "<category constant>__<Capitalized Words>".
     */
    public HashMap<Integer,String> paletteIconResourceIdToNameMap=new HashMap<>();

    //not used now
    private void loadPaletteIconsResourceIdToNameMap(Context context)
    {
        // The id arrays must already be filled by loadPaletteIconsResourceIds. If one is still
        // null, reading its length here throws NullPointerException.
        int i=0;
        if (paletteIconsLandBase.length>0) {
            // The loop is bounded by the id array, which was allocated with the name array's
            // length, so both indexes stay in range.
            while (i < paletteIconsLandBaseResourceIds.length) {
                paletteIconResourceIdToNameMap.put(paletteIconsLandBaseResourceIds[i],
                        getNameFromResid(paletteIconsLandBase[i], Constants.PALETTE_LANDBASE, "paletteitem__landbase__"));
                i++;
            }
        }

        i=0;
        if (paletteIconsTeleCom.length>0){
            while (i<paletteIconsTelecomResourceIds.length)
            {
                paletteIconResourceIdToNameMap.put(paletteIconsTelecomResourceIds[i],
                        getNameFromResid(paletteIconsTeleCom[i],Constants.PALETTE_TELECOM,"paletteitem__telecom__"));
                i++;
            }
        }

        i=0;
        if (paletteIconsUtility.length>0) {
            while (i < paletteIconsUtilityResourceIds.length) {
                paletteIconResourceIdToNameMap.put(paletteIconsUtilityResourceIds[i],
                        getNameFromResid(paletteIconsUtility[i],Constants.PALETTE_UTILITY,"paletteitem__utility__"));
                i++;
            }
        }

        i=0;
        if (paletteIconsTnLegend.length>0) {
            while (i < paletteIconsTnLegendResourceIds.length) {
                paletteIconResourceIdToNameMap.put(paletteIconsTnLegendResourceIds[i],
                        getNameFromResid(paletteIconsTnLegend[i],Constants.PALETTE_TNLEGEND,"paletteitem__tn_legend__"));
                i++;
            }
        }

        i=0;
        if (paletteIconsHFC.length>0) {
            while (i < paletteIconsHFCResourceIds.length) {
                paletteIconResourceIdToNameMap.put(paletteIconsHFCResourceIds[i],
                        getNameFromResid(paletteIconsHFC[i],Constants.PALETTE_HFC,"paletteitem__hfc__"));
                i++;
            }
        }

        i=0;
        if (paletteIconsPermitDrawing.length>0) {
            while (i < paletteIconsPermitDrawingResourceIds.length) {
                paletteIconResourceIdToNameMap.put(paletteIconsPermitDrawingResourceIds[i],
                        getNameFromResid(paletteIconsPermitDrawing[i],Constants.PALETTE_PERMITDRAWING,"paletteitem__permit_drawing__"));
                i++;
            }
        }

        i=0;
        if (paletteIconsMiscellaneous.length>0) {
            while (i < paletteIconsMiscellaneousResourceIds.length) {
                paletteIconResourceIdToNameMap.put(paletteIconsMiscellaneousResourceIds[i],
                        getNameFromResid(paletteIconsMiscellaneous[i],Constants.PALETTE_MISCELLANEOUS,"paletteitem__misc__"));
                i++;
            }
        }

        i=0;
        if (paletteIconsATnT.length>0) {
            while (i < paletteIconsATnTResourceIds.length) {
                paletteIconResourceIdToNameMap.put(paletteIconsATnTResourceIds[i],
                        getNameFromResid(paletteIconsATnT[i],Constants.PALETTE_ATNT,"paletteitem__atnt__"));
                i++;
            }
        }

        i=0;
        if (paletteIconsAusHFC.length>0) {
            // Bounded by the name array instead of the id array. The two have the same length when
            // both were filled by loadPaletteIconsResourceIds.
            while (i < paletteIconsAusHFC.length) {
                paletteIconResourceIdToNameMap.put(paletteIconsAusHFCResourceIds[i],
                        getNameFromResid(paletteIconsAusHFC[i], Constants.PALETTE_AUS_HFC, "paletteitem__aus_hfc__"));
                i++;
            }
        }

        i=0;
        if (paletteIconsWaterUtil.length>0) {
            while (i < paletteIconsWaterUtil.length) {
                paletteIconResourceIdToNameMap.put(paletteIconsWaterUtilResourceIds[i],
                        getNameFromResid(paletteIconsWaterUtil[i],Constants.PALETTE_WATER_UTILITY,"paletteitem__water_utility__"));
                i++;
            }
        }
        // Two names that both resolved to id 0 would share one key, and the later name would win.
        Constants.paletteIconResourceIdToNameMap=paletteIconResourceIdToNameMap;
    }

    /**
     * Turns a resource name into a display label. For example,
     * "paletteitem__landbase__road_divider__eighty" with prefix "paletteitem__landbase__" becomes
     * "road_divider__eighty", then "road_divider", then "road divider", and finally the category
     * constant followed by "__Road Divider".
     */
    @NonNull
    private String getNameFromResid(String resId,String category,String prefix)
    {
        Log.e(TAG, "getNameFromResid: "+resId+", "+category+", "+prefix );
        // The prefix must include the group token and its trailing "__", or the remainder keeps
        // the group token and it becomes part of the label.
        String temp=resId.replace(prefix,"");
        // Cuts off the size suffix at the last "__". If none remains, lastIndexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        int s=temp.lastIndexOf("__");
        temp=temp.substring(0,s);
        // Underscores inside the item token become spaces, so each word can be capitalized on its
        // own.
        String word=category+"__"+capitalizeWord(temp.replace("_"," "));
        Log.e(TAG, "getNameFromResid: "+word);
        return word;
    }
    /**
     * Uppercases the first character of each whitespace-separated word and leaves the rest as is.
     * For example, "optical node" becomes "Optical Node" and "2 port tap" becomes "2 Port Tap".
     */
    public String capitalizeWord(String str){
        // The regex matches one whitespace character, so two adjacent spaces produce an empty
        // word.
        String words[]=str.split("\\s");
        String capitalizeWord="";
        for(String w:words){
            // Every word must have at least one character. An empty word, from an empty string or
            // doubled spaces, makes substring(0, 1) throw.
            String first=w.substring(0,1);
            String afterfirst=w.substring(1);
            capitalizeWord+=first.toUpperCase()+afterfirst+" ";
        }
        // Each word adds a trailing space, and trim removes the last one.
        return capitalizeWord.trim();
    }

    /**
     * Resolves each selection icon name to a drawable id, in order. Position i here is what
     * loadCurrentColorWidthDrawablesHashMap pairs with a color and width.
     */
    private void loadCurrentColorWidthDrawables(Context context)
    {
        // The name array is a non-empty literal, so in practice this always allocates the id array
        // that the next loader needs.
        if (currentColorWidthIconNames.length>0)
        {
            int i=0;
            currentColorWidthDrawableIds=new int[currentColorWidthIconNames.length];
            while (i<currentColorWidthIconNames.length)
            {
                int resId=getDrawable(context,currentColorWidthIconNames[i]);
                currentColorWidthDrawableIds[i]=resId;
                i++;
            }
        }
    }

    /**
     * Pairs the 32 selection drawables, in order, with four widths for each of eight colors.
     * Within each color the widths run 13, 9, 5, 3. The array must hold exactly 32 ids in that
     * order: fewer makes an i++ read past the end and throw, and extra ids would start another
     * round that overwrites the same keys.
     */
    private void loadCurrentColorWidthDrawablesHashMap(Context context)
    {
        // Requires loadCurrentColorWidthDrawables to have run, or the array is null and this line
        // throws.
        if (currentColorWidthDrawableIds.length>0)
        {
            int i=0;
            // With 32 ids the body runs once: the 32 puts advance i from 0 to 32, and the
            // condition then fails.
            while (i<currentColorWidthDrawableIds.length)
            {
                // Each put uses one id and advances i. Id 0 (color_aqua_selected) becomes key
                // "<aqua>:13", id 1 "<aqua>:9", id 2 "<aqua>:5", id 3 "<aqua>:3", then id 4
                // (color_green_selected) becomes "<parrot_green>:13".
                currentColorWidthToIconMap.put(getResources().getColor(R.color.aqua)+":"+"13",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.aqua)+":"+"9",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.aqua)+":"+"5",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.aqua)+":"+"3",currentColorWidthDrawableIds[i++]);

                // The "green" drawables pair with R.color.parrot_green, "blue" below with sky_blue
                // and "voilet" with violet. The pairing is by position, not by name.
                currentColorWidthToIconMap.put(getResources().getColor(R.color.parrot_green)+":"+"13",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.parrot_green)+":"+"9",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.parrot_green)+":"+"5",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.parrot_green)+":"+"3",currentColorWidthDrawableIds[i++]);

                currentColorWidthToIconMap.put(getResources().getColor(R.color.red)+":"+"13",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.red)+":"+"9",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.red)+":"+"5",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.red)+":"+"3",currentColorWidthDrawableIds[i++]);

                currentColorWidthToIconMap.put(getResources().getColor(R.color.sky_blue)+":"+"13",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.sky_blue)+":"+"9",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.sky_blue)+":"+"5",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.sky_blue)+":"+"3",currentColorWidthDrawableIds[i++]);

                currentColorWidthToIconMap.put(getResources().getColor(R.color.yellow)+":"+"13",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.yellow)+":"+"9",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.yellow)+":"+"5",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.yellow)+":"+"3",currentColorWidthDrawableIds[i++]);

                currentColorWidthToIconMap.put(getResources().getColor(R.color.violet)+":"+"13",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.violet)+":"+"9",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.violet)+":"+"5",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.violet)+":"+"3",currentColorWidthDrawableIds[i++]);

                currentColorWidthToIconMap.put(getResources().getColor(R.color.white)+":"+"13",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.white)+":"+"9",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.white)+":"+"5",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.white)+":"+"3",currentColorWidthDrawableIds[i++]);

                currentColorWidthToIconMap.put(getResources().getColor(R.color.black)+":"+"13",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.black)+":"+"9",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.black)+":"+"5",currentColorWidthDrawableIds[i++]);
                currentColorWidthToIconMap.put(getResources().getColor(R.color.black)+":"+"3",currentColorWidthDrawableIds[i++]);

            }
        }
        // The map is static and keys repeat on each call, so a second run in the same process
        // overwrites entries instead of adding new ones.
        Constants.currentColorWidthToIconMap=currentColorWidthToIconMap;
    }

    /**
     * Four names per color, in the fixed color order that loadCurrentColorWidthDrawablesHashMap
     * assumes. The plain name goes with width 13, "2" with 9, "3" with 5 and "4" with 3.
     * Reordering or inserting a name shifts every later pairing.
     */
    String[] currentColorWidthIconNames={"color_aqua_selected",
            "color_aqua2_selected",
            "color_aqua3_selected",
            "color_aqua4_selected",
            "color_green_selected",
            "color_green2_selected",
            "color_green3_selected",
            "color_green4_selected",
            "color_red_selected",
            "color_red2_selected",
            "color_red3_selected",
            "color_red4_selected",
            "color_blue_selected",
            "color_blue2_selected",
            "color_blue3_selected",
            "color_blue4_selected",
            "color_yellow_selected",
            "color_yellow2_selected",
            "color_yellow3_selected",
            "color_yellow4_selected",
            "color_voilet_selected",
            "color_voilet2_selected",
            "color_voilet3_selected",
            "color_voilet4_selected",
            "color_white_selected",
            "color_white2_selected",
            "color_white3_selected",
            "color_white4_selected",
            "color_black_selected",
            "color_black2_selected",
            "color_black3_selected",
            "color_black4_selected",};

    /**
     * Null until loadCurrentColorWidthDrawables runs, then parallel to currentColorWidthIconNames.
     */
    int[] currentColorWidthDrawableIds;

    /**
     * Load the paths of the gallery images, newest first
     */
    public void initGalleryImages(Context context)
    {
        // A null projection returns every column. Sorting DATE_MODIFIED descending puts the most
        // recently changed images first.
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");

        // When there are no images, neither imageUrls nor Constants.IMAGES is touched, so both
        // keep whatever they held before, which is null on the first scan.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // Sized to the row count, so the loop below fills each slot exactly once, moving one
            // row per pass.
            imageUrls = new String[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++)
            {
                // The DATA column holds the image's file path on the device, which is what ends up
                // in imageUrls.
                columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
                imageUrls[i] = path;
                cursor.moveToNext();
            }
            // Constants receives the same array object that getImageUrls returns.
            Constants.IMAGES = imageUrls;
        }
        // Closed on both the empty and the non-empty path. The field still refers to the closed
        // cursor afterwards.
        cursor.close();

    }
    /**
     * Sets up the Universal Image Loader singleton, with a small disk cache and low-priority
     * worker threads. It is static, so it can be called with any context, and onCreate passes the
     * application context.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal threads,
        // which leaves more time for the UI.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps one decoded size per image in the memory cache, so showing an image at a new size
        // replaces the older copy instead of holding both.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI, which gives fixed-length
        // names that are safe to use as file names for any URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // That is 52,428,800 bytes, and the oldest entries are dropped once the cache exceeds it.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // The newest queued request is served first. In a scrolling grid, the images just scrolled
        // into view load before the ones already scrolled past.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Returns null until a gallery scan has found at least one image.
     */
    public String[] getImageUrls() {
        return imageUrls;
    }

    /**
     * set images url to variable
     */
    public void setImageUrls() {
        // Scans the gallery with the Application itself as the context and refreshes imageUrls and
        // Constants.IMAGES when images exist.
        initGalleryImages(this);
    }
}
