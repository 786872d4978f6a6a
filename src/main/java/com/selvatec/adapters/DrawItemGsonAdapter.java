/*
 * Gson deserializer that turns a JSON object into the DrawItem subclass named by its integer
 * "drawItemType" field, then rebuilds drawing state for it. Each case parses with a plain Gson
 * instance, then sets paints from the parsed color, width and text size, builds circle areas at
 * the item's points, and calls DrawItemHelper to compute derived geometry. The held Context picks
 * a factor: 1.0f when it is a GraphViewActivity or ImageBackgroundActivity, 0.0f otherwise. Any
 * Throwable is logged and swallowed, so callers get null or a partly set-up item instead of an
 * exception.
 */
package com.selvatec.adapters;

import android.content.Context;
import android.graphics.Color;

import com.selvatec.activities.GraphViewActivity;
import com.selvatec.activities.ImageBackgroundActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.pojo.AngularLine;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.CallOut;
import com.selvatec.pojo.CircleArea;
import com.selvatec.pojo.ClosedPolyLine;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.LocationIcon;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.pojo.SimpleText;
import com.selvatec.pojo.Tap;
import com.selvatec.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Custom adapter class to deserialize a json element into the matching DrawItem subclass
 */
public class DrawItemGsonAdapter implements JsonDeserializer<DrawItem>
{
	/**
	 * Used for the activity-type checks, resources, display density and the AppUtils calls.
	 */
	Context activity;

	public DrawItemGsonAdapter(Context activity) {
		this.activity=activity;
	}
	@Override
	public DrawItem deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException
	{
		// getAsJsonObject throws for a non-object element; that throw happens before the try and
		// reaches the caller.
		final JsonObject jsonObject = json.getAsJsonObject();
		DrawItem deserializedDrawItem=null;
		try{
			// An object without "drawItemType" is not parsed at all and the method returns null.
			if ( jsonObject.has("drawItemType") )
			{
				int drawItemType = ((Integer)context.deserialize(jsonObject.get("drawItemType"), Integer.class)).intValue();
				switch(drawItemType)
				{
				case 1: // line
					final Type lineType = new TypeToken<Line>() {}.getType();
					// A fresh Gson has none of this adapter's registrations, so it binds the
					// concrete class's fields by reflection without calling back into this
					// deserializer.
					deserializedDrawItem = new Gson().fromJson(jsonObject, lineType);

					Line line=(Line)deserializedDrawItem;
					line.setPathPaint(PaintUtils.createPaintObjectForLine(line.getWidth(),line.getColor(),line.getLineType()));
					line.setTextPaint(PaintUtils.createPaintObjectForText(line.getColor(),line.getTextSize()));
					line.setArrowPaint(PaintUtils.createPaintObjectForArrowLine(line.getWidth(), line.getColor()));
				
					// The line's between points are computed from its endpoints with factor 1.0f
					// for the two named activities and 0.0f for any other context.
					if(activity instanceof GraphViewActivity || activity  instanceof ImageBackgroundActivity){
						DrawItemHelper.setBetweenPointsForLine(line,1.0f);
					}else{
						DrawItemHelper.setBetweenPointsForLine(line,0.0f);
					}
					break;
				case 2: // palette icon
					final Type paletteType = new TypeToken<PaletteIcon>() {}.getType();
					deserializedDrawItem = new Gson().fromJson(jsonObject, paletteType);
					
					PaletteIcon paletteIcon=(PaletteIcon)deserializedDrawItem;
					
					// 2: vertical continuous palette, 3: horizontal continuous palette, 1: single circle palette
					if(paletteIcon.getMiddleClampSize() > 1 && paletteIcon.isVerticalContinuousPalette()){
						paletteIcon.setPaletteDrawingType(2);
					}else if(paletteIcon.getMiddleClampSize() > 1 && !paletteIcon.isVerticalContinuousPalette()){
						paletteIcon.setPaletteDrawingType(3);
					}else{
						paletteIcon.setPaletteDrawingType(1);
					}
					// The drawable id is not saved; continuous icons draw from it.
					AppUtils.setPaletteIconPropertiesFromSavedObject(paletteIcon, activity);
					
					// A center handle circle is made only when the JSON lacks one, at the icon's
					// center with the standard end-circle radius.
					if(paletteIcon.getCenterHandleCircle() ==null){
						paletteIcon.setCenterHandleCircle(new CircleArea(paletteIcon.getCenterX(),paletteIcon.getCenterY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
					}
					
					if(activity instanceof GraphViewActivity || activity  instanceof ImageBackgroundActivity){
						// The handle circle is sized with the screen density from the held context
						// as well as the activity factor.
						DrawItemHelper.setHandleCircleOfPaletteIcon(paletteIcon,1.0f,activity.getResources().getDisplayMetrics().density);
					}else{
						DrawItemHelper.setHandleCircleOfPaletteIcon(paletteIcon,0.0f,activity.getResources().getDisplayMetrics().density);
					}
				
					// Item text is drawn in red at the icon's saved size, and attribute text in
					// white at the default palette size.
					paletteIcon.setTextPaint(PaintUtils.createPaintObjectForPaletteText(Color.RED, paletteIcon.getTextSize()));
					paletteIcon.setAttribTextpaint(PaintUtils.createPaintObjectForPaletteText(Color.WHITE,FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE));
					// Location is applied only when both latitude and longitude are non-blank
					// after trimming, so a single blank coordinate skips it.
					if(paletteIcon.getLatitude() != null && paletteIcon.getLatitude().trim().length() > 0 && paletteIcon.getLongitude() !=null && paletteIcon.getLongitude().trim().length() > 0){
						AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(paletteIcon,paletteIcon.getLatitude(),paletteIcon.getLongitude());
					}
					
					// Attributes are looked up by palette UID only when the UID is non-blank.
					if(paletteIcon.getPaletteUid() != null && paletteIcon.getPaletteUid().trim().length() > 0){
						AppUtils.setAttributeForSelectedDrawItemIcon(paletteIcon,paletteIcon.getPaletteUid());
					}
					break;
				case 3: // semi circle
					final Type semiCircleType = new TypeToken<SemiCircle>() {}.getType();
					deserializedDrawItem = new Gson().fromJson(jsonObject, semiCircleType);

					SemiCircle semiCircle=(SemiCircle)deserializedDrawItem;
					semiCircle.setPathPaint(PaintUtils.createPaintObject(semiCircle.getWidth(),semiCircle.getColor()));
					semiCircle.setTextPaint(PaintUtils.createPaintObjectForText(semiCircle.getColor(),FontConstants.DEFAULT_FONT_SIZE_TEXT));
					// The start and end handle circles use the saved start and stop points; the
					// edge circle is then derived from the item by DrawItemHelper.
					semiCircle.setStartCircle(new CircleArea(semiCircle.getStartX(),semiCircle.getStartY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
					semiCircle.setEndCircle(new CircleArea(semiCircle.getStopX(),semiCircle.getStopY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
					DrawItemHelper.calculateAndSetEdgeCircleOfSemiCircle(semiCircle,false);
					break;
				case 4: // angular line
					final Type angularLineType = new TypeToken<AngularLine>() {}.getType();
					deserializedDrawItem = new Gson().fromJson(jsonObject, angularLineType);

					AngularLine angularLine=(AngularLine)deserializedDrawItem;
					angularLine.setPathPaint(PaintUtils.createPaintObject(angularLine.getWidth(),angularLine.getColor()));
					angularLine.setTextPaint(PaintUtils.createPaintObjectForText(angularLine.getColor(),FontConstants.DEFAULT_FONT_SIZE_TEXT));

					// Each of the three handle circles is placed at one of the saved points:
					// start, edge (the vertex) and stop.
					angularLine.setStartCircle(new CircleArea(angularLine.getStartX(),angularLine.getStartY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
					angularLine.setEdgeCircle(new CircleArea(angularLine.getEdgeX(),angularLine.getEdgeY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
					angularLine.setEndCircle(new CircleArea(angularLine.getStopX(),angularLine.getStopY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
					break;
				case 5: // simple text
					final Type simpleTextType = new TypeToken<SimpleText>() {}.getType();
					deserializedDrawItem = new Gson().fromJson(jsonObject, simpleTextType);

					SimpleText simpleText=(SimpleText)deserializedDrawItem;
					simpleText.setPathPaint(PaintUtils.createPathPaintObjectForSimpleText(simpleText.getColor()));
					simpleText.setTextPaint(PaintUtils.createPaintObjectForText(simpleText.getColor(),FontConstants.DEFAULT_FONT_SIZE_TEXT));
					// Text height and width are set before the end-point bounds and handle circle
					// are computed for this item.
					DrawItemHelper.setHeightAndWidthOfSimpleText(simpleText);
					if(activity instanceof GraphViewActivity || activity  instanceof ImageBackgroundActivity){
						DrawItemHelper.setEndPointBoundsForSimpleText(simpleText,1.0f);
						DrawItemHelper.setHandleCircleOfSimpleText(simpleText,1.0f);
					}else{
						DrawItemHelper.setEndPointBoundsForSimpleText(simpleText,0.0f);
						DrawItemHelper.setHandleCircleOfSimpleText(simpleText,0.0f);
					}
					break;
				case 6: // polyline
					final Type polyType = new TypeToken<PolyLine>() {}.getType();
					deserializedDrawItem = new Gson().fromJson(jsonObject, polyType);
					
					PolyLine polyLine=(PolyLine)deserializedDrawItem;
					polyLine.setPathPaint(PaintUtils.createPaintObjectForLine(polyLine.getWidth(),polyLine.getColor(),polyLine.getLineType()));
					// The text paint is set before the sub-line loop because each sub-line's
					// between points are computed with it.
					polyLine.setTextPaint(PaintUtils.createPaintObjectForText(polyLine.getColor(),polyLine.getTextSize()));
					polyLine.setArrowPaint(PaintUtils.createPaintObjectForArrowLine(polyLine.getWidth(), polyLine.getColor()));
					
					// A null or empty sub-line list skips the loop, leaving a polyline with paints
					// but no handles.
					if(polyLine.getListOfLines() != null && polyLine.getListOfLines().size() > 0){
						for(PolySubLine polySubLine:polyLine.getListOfLines()){
							polySubLine.setStartCircle(new CircleArea(polySubLine.getStartX(),polySubLine.getStartY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
							polySubLine.setEndCircle(new CircleArea(polySubLine.getStopX(),polySubLine.getStopY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
							if(activity instanceof GraphViewActivity || activity  instanceof ImageBackgroundActivity){
								DrawItemHelper.setBetweenPointsForPolySubLine(polySubLine,polyLine.getTextPaint(),1.0f);
							}else{
								DrawItemHelper.setBetweenPointsForPolySubLine(polySubLine,polyLine.getTextPaint(),0.0f);
							}
						}
					}
					break;
				case 7: // closed polyline
					final Type closedPolyType = new TypeToken<ClosedPolyLine>() {}.getType();
					deserializedDrawItem = new Gson().fromJson(jsonObject, closedPolyType);

					ClosedPolyLine closedPolyLine=(ClosedPolyLine)deserializedDrawItem;
					// Set up like the open polyline: paints first, then handle circles and between
					// points for each sub-line using the parent's text paint.
					closedPolyLine.setPathPaint(PaintUtils.createPaintObjectForLine(closedPolyLine.getWidth(),closedPolyLine.getColor(),closedPolyLine.getLineType()));
					closedPolyLine.setTextPaint(PaintUtils.createPaintObjectForText(closedPolyLine.getColor(),closedPolyLine.getTextSize()));
					closedPolyLine.setArrowPaint(PaintUtils.createPaintObjectForArrowLine(closedPolyLine.getWidth(), closedPolyLine.getColor()));

					if(closedPolyLine.getListOfLines() != null && closedPolyLine.getListOfLines().size() > 0){
						for(PolySubLine closedPolySubLine:closedPolyLine.getListOfLines()){
							closedPolySubLine.setStartCircle(new CircleArea(closedPolySubLine.getStartX(),closedPolySubLine.getStartY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
							closedPolySubLine.setEndCircle(new CircleArea(closedPolySubLine.getStopX(),closedPolySubLine.getStopY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
							if(activity instanceof GraphViewActivity || activity  instanceof ImageBackgroundActivity){
								DrawItemHelper.setBetweenPointsForPolySubLine(closedPolySubLine,closedPolyLine.getTextPaint(),1.0f);
							}else{
								DrawItemHelper.setBetweenPointsForPolySubLine(closedPolySubLine,closedPolyLine.getTextPaint(),0.0f);
							}
						}
					}
					break;
				case 8: // call out
					final Type callOutType = new TypeToken<CallOut>() {}.getType();
					deserializedDrawItem = new Gson().fromJson(jsonObject, callOutType);
					
					CallOut callOut=(CallOut)deserializedDrawItem;
					callOut.setPathPaint(PaintUtils.createPathPaintObjectForSimpleText(callOut.getColor()));
					callOut.setTextPaint(PaintUtils.createPaintObjectForCallOutText(callOut.getColor(),FontConstants.DEFAULT_FONT_SIZE_TEXT));
					// Size is set before the end-point bounds, and the arrow paints follow with
					// the call-out's width and color.
					DrawItemHelper.setHeightAndWidthOfCallOut(callOut);
					if(activity instanceof GraphViewActivity || activity  instanceof ImageBackgroundActivity){
						DrawItemHelper.setEndPointBoundsForCallOut(callOut,1.0f);
					}else{
						DrawItemHelper.setEndPointBoundsForCallOut(callOut,0.0f);
					}
					callOut.setArrowPaint(PaintUtils.createPaintObject(callOut.getWidth(), callOut.getColor()));
					callOut.setArrowLinePaint(PaintUtils.createPaintObject(callOut.getWidth(), callOut.getColor()));
					break;
				case 9: // tap
					final Type tapType = new TypeToken<Tap>() {}.getType();
					deserializedDrawItem = new Gson().fromJson(jsonObject, tapType);

					Tap tap=(Tap)deserializedDrawItem;
					// The tap's text size is derived from its saved width and written back, so the
					// paint and the stored text size agree.
					float tapRadius=DrawItemHelper.getTextFontForTextBasedOnWidth(tap.getWidth());
					tap.setPathPaint(PaintUtils.createPathPaintObjectForTap(tap.getColor()));
					tap.setTextPaint(PaintUtils.createPaintObjectForText(tap.getColor(),tapRadius));
					tap.setTextSize(tapRadius);
					if(activity instanceof GraphViewActivity || activity  instanceof ImageBackgroundActivity){
						DrawItemHelper.setPointsListOfTapItem(tap,1.0f);
					}else{
						DrawItemHelper.setPointsListOfTapItem(tap,0.0f);
					}
					break;
					
				case 10: // audio / video
					final Type audioVideoType = new TypeToken<AudioVideoObject>() {}.getType();
					deserializedDrawItem = new Gson().fromJson(jsonObject, audioVideoType);
					
					// Gets the same white attribute text paint, location and attribute steps as a
					// palette icon, keyed by its audio/video UID.
					AudioVideoObject audioVideoObject=(AudioVideoObject)deserializedDrawItem;
					audioVideoObject.setAttribTextpaint(PaintUtils.createPaintObjectForPaletteText(Color.WHITE,FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE));
					if(audioVideoObject.getLatitude() != null && audioVideoObject.getLatitude().trim().length() > 0 && audioVideoObject.getLongitude() !=null && audioVideoObject.getLongitude().trim().length() > 0){
						AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(audioVideoObject,audioVideoObject.getLatitude(),audioVideoObject.getLongitude());
					}
					
					if(audioVideoObject.getAudioVideoUid() != null && audioVideoObject.getAudioVideoUid().trim().length() > 0){
						AppUtils.setAttributeForSelectedDrawItemIcon(audioVideoObject,audioVideoObject.getAudioVideoUid());
					}
					
					System.out.println("checking DRAW_ITEM_AUDIO_VIDEO instance deserialization result "+deserializedDrawItem);
					break;
				case 11: // location icon
					final Type locationIconType = new TypeToken<LocationIcon>() {}.getType();
					// Location icons are returned as parsed, with no paints or geometry rebuilt.
					deserializedDrawItem = new Gson().fromJson(jsonObject, locationIconType);
					break;
				default:
					break;
				}
				// An unrecognised type number reaches here with null and becomes a bare DrawItem;
				// an item that parsed to null is replaced the same way.
				if(deserializedDrawItem == null){
					deserializedDrawItem= new DrawItem();
				}
			}
		}catch(Throwable throwable){
			// A failure partway through a case still returns the item assigned so far, with
			// whatever setup ran before the error.
			Logger.e("DrawItemGsonAdapter", "Error occured in deserialize", throwable);
		}
		return deserializedDrawItem;
	}
}
