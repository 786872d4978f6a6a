/*
 * A drawable palette icon that extends DrawItem and can be serialized. It holds the icon's canvas
 * position, start and stop points, touch-handle circles and rotation, along with free-text
 * attributes, coordinates and lists of image, audio and video URIs. The constructor marks each
 * instance as draw item type 2. cloneIcon builds an independent copy by passing each getter's
 * result to the matching setter on a fresh instance, rebuilding the handle circles, the text paint
 * and the four string lists. Fields marked transient are dropped by Java serialization and come
 * back as 0, null or false.
 */
package com.selvatec.pojo;

import android.graphics.Color;
import android.graphics.PointF;

import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaletteIcon extends DrawItem implements Serializable
{
	
	// pole attributes
	String existingOrnew, station, poleNumber, poleType, poleMaterial, poleClass, poleTerminalId, polePowerHeight, poleAtnTHeight4,poleAtnTHeight1, poleAtnTHeight2,
			poleAtnTHeight3, poleCatvHeight, remarks1, remarks2, remarks3;

	/**
	 * Plain strings that only getters, setters, cloneIcon and toString touch. Like most attribute
	 * strings here they start as null.
	 */
	String clearance, material, length;

	// pfp
	String pfpAddress;

	// stationdetail
	String stationDetail;
	// ped
	String pedType, pedNumber;

	// tree
	String saiNumber, treeLength;

	// Guy
	String guyQuantity, guySize1, guySize2, guySize3, guyLead, guyHeight1, guyHeight2, guyHeight3, guyPull, guyAnchorMsd,
			guyWire, guyAnchorRodSize;

	/**
	 * The icon's center on the canvas. getSnapPoints adds this point after the inherited snap
	 * points.
	 */
	float centerX, centerY;
	/**
	 * Kept separately from the center. In this class only the accessors, cloneIcon and toString
	 * read or write these values.
	 */
	float rawX, rawY;
	int width;
	String paletteName;
	/**
	 * Transient, so it reads back as null after Java deserialization. cloneIcon still copies it
	 * between live objects.
	 */
	transient String tempPaletteName;// icon name
	/**
	 * The resource name is serialized, but the numeric ids below are transient. After
	 * deserialization the ids read 0 and only this name remains.
	 */
	String paletteResourceName;
	transient int tempPaletteResourceId;
	/**
	 * Transient like tempPaletteResourceId. It is 0 after deserialization until a caller sets it
	 * again.
	 */
	transient int paletteResourceId;
	transient float textWidth;// not serialized
	/**
	 * These start non-null, unlike the other attribute strings, so getLatitude and getLongitude on
	 * a fresh icon never return null.
	 */
	String latitude="",longitude="";
	
	/**
	 * Free-text attributes with no validation. cloneIcon copies all six, including attribRemarks
	 * and attribComments below.
	 */
	String attribName,attribAreaName,attribSize,attribType;
	String attribRemarks, attribComments;
	
	/**
	 * Rotation in whatever unit the drawing code uses. It is stored and copied as is, with no
	 * wrapping or range check.
	 */
	float rotation;
	/**
	 * Starts at the font default. setTextSize also pushes a new value into the inherited textPaint
	 * when one exists.
	 */
	float textSize=FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE;
	
	/**
	 * Transient, unlike the start, stop and center handle circles, which are serialized. It is
	 * null after deserialization, and cloneIcon rebuilds it only when the source has one.
	 */
	transient CircleArea handleCircle;
	
	/**
	 * Defaults to 1. It is passed through untouched by cloneIcon.
	 */
	int middleClampSize=1;
	
	//For long pressed drawing palette icons
	transient boolean isLongPressedDrawing = false;
	
	//different line ends circle
	CircleArea stopCircle, startCircle;
	/**
	 * Serialized together with stopCircle and startCircle. Each may be null, and
	 * createCircleAreaCopy keeps a null as null.
	 */
	CircleArea centerHandleCircle;
	
	boolean isAboveStartPoint = false;
	/**
	 * The endpoints of the drawn icon line. cloneIcon and toString carry them, and no method here
	 * derives them from the center.
	 */
	float stopX, stopY, startX, startY;
	
	//For drawing multiple palette icons
	boolean isVerticalContinuousPalette = false;
	
	boolean isLeftOffStartPoint = false;
	
	//type of drawing for the palette icon, 1 by default
	int paletteDrawingType = 1;
	
	//flag to rotate bitmap
	transient boolean shouldRotateBitmap = false;

	//audio attributes saved with the icon
	ArrayList<String> audioAttributes = new ArrayList<>(); 

	
	// these 3 fields for multimedia
	ArrayList<String> images = new ArrayList<>(); 
	/**
	 * Initialized empty so addAudioUri works on a new icon. If setAudioUris stores null,
	 * getAudioUris returns null and addAudioUri throws a NullPointerException.
	 */
	ArrayList<String> audioUris = new ArrayList<>();  
	/**
	 * Same rules as audioUris. It starts empty, addVideoUri appends, and setVideoUris replaces the
	 * list reference.
	 */
	ArrayList<String> videoUris = new ArrayList<>();
	
	//this is the flag to tell Proposed icon
	boolean isProposed = false;
	
	//used to set transparency value
	//initialized with opaque value 255
	private int transparency = 255;
	/**
	 * Matches the initial transparency value, so a fresh icon reports OPAQUE.
	 */
	public static final int OPAQUE = 255;
	/**
	 * A lower fixed value next to OPAQUE. setTransparency accepts any int and does not limit
	 * callers to these two.
	 */
	public static final int TRANSPARENCY = 200;


	/**
	 * Defaults for a new icon: abbreviation "?", shape 1, not filled. cloneIcon copies all three.
	 */
	private String abbreviation = "?";
	private int shape = 1;
	private boolean filled = false;
	
	/**Flag to check whether the coordinate of the palette icon is calculated by auto GPS
	 * */
	boolean isCordinateCalculatedByAutoGps = false;
	
	//Flag to save the state of bitmap associated with the palette icons
	boolean isBitmapAssociatedWithPalette = false;
	
	//Flag to save if audio is associated
	boolean audioAssociated;
	//Flag to save if video is associated
	boolean videoAssociated;
	
    /**
     * Identifier string for an icon's audio or video. It is stored verbatim and copied by
     * cloneIcon.
     */
    String audioVideoUidforPaletteIcon;
    
    public String getAudioVideoUidforPaletteIcon() {
		return audioVideoUidforPaletteIcon;
	}
	public void setAudioVideoUidforPaletteIcon(String audioVideoUidforPaletteIcon) {
		this.audioVideoUidforPaletteIcon = audioVideoUidforPaletteIcon;
	}
	/**
	 * Stored verbatim, with no check that the path exists.
	 */
	String audioVideoPath;
    public String getAudioVideoPath() {
		return audioVideoPath;
	}
	public void setAudioVideoPath(String str) {
		this.audioVideoPath = str;
	}
    
	/**
	 * An int code stored and copied as is. This class gives no meaning to particular values.
	 */
	int recordingType;

	/**
	 * The setters store these, but getPaletteHeight and getPaletteWidth ignore them and return
	 * 100. The stored values appear only in toString, and cloneIcon does not copy them.
	 */
	int paletteHeight, paletteWidth;
	/**
	 * drawItemType is inherited from DrawItem. Every new PaletteIcon, including one made inside
	 * cloneIcon, starts as type 2 before any setter changes it.
	 */
	public PaletteIcon()
	{
		// Just set draw item type as Palette Icons
		drawItemType = 2;
	}


	public int getTransparency() {
		return transparency;
	}

	/**
	 * There is no range check, so any int is kept, including values above 255 or below 0.
	 */
	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public boolean isProposed() {
		return isProposed;
	}

	public void setProposed(boolean isProposed) {
		this.isProposed = isProposed;
	}

	/**
	 * Returns the live list rather than a copy, so a caller that edits it changes this icon.
	 */
	public ArrayList<String> getAudioAttributes()
	{
		return audioAttributes;
	}

	/**
	 * Appends instead of replacing, and duplicates are kept. Calling it twice with "a" leaves two
	 * entries.
	 */
	public void setAudioAttribute(String audioAttribute)
	{

		audioAttributes.add(audioAttribute);
	}

	/**
	 * Stores the caller's list reference, so later edits by the caller show up here. Passing null
	 * makes setAudioAttribute throw a NullPointerException.
	 */
	public void setAudioAttributes(ArrayList<String> audioAttributes)
	{
		this.audioAttributes = audioAttributes;
	}

	public String getGuyWire()
	{
		return guyWire;
	}

	public void setGuyWire(String guyWire)
	{
		this.guyWire = guyWire;
	}

	public String getGuyAnchorRodSize()
	{
		return guyAnchorRodSize;
	}

	public void setGuyAnchorRodSize(String guyAnchorRodSize)
	{
		this.guyAnchorRodSize = guyAnchorRodSize;
	}
	
	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public int getShape() {
		return shape;
	}


	public void setShape(int shape) {
		this.shape = shape;
	}


	public boolean isFilled() {
		return filled;
	}


	public void setFilled(boolean filled) {
		this.filled = filled;
	}


	/**
	 * Adds the icon center after whatever points DrawItem supplies, so the center is always the
	 * last entry.
	 */
	@Override
	public List<PointF> getSnapPoints()
	{
		List<PointF> points = super.getSnapPoints();
		points.add(new PointF(centerX, centerY));
		return points;
	}

	
	public String getPoleAtnTHeight4()
	{
		return poleAtnTHeight4;
	}

	public void setPoleAtnTHeight4(String poleAtnTHeight4)
	{
		this.poleAtnTHeight4 = poleAtnTHeight4;
	}

	
	/**
	 * Appends to the images list with no duplicate or null check. It fails if setImages stored
	 * null.
	 */
	public void addImageUri(String uri)
	{
		images.add(uri);
	}

	/**
	 * Replaces the list reference without copying it. cloneIcon passes a fresh copy here so the
	 * two icons do not share one list.
	 */
	public void setImages(ArrayList<String> images)
	{
		this.images = images;
	}

	/**
	 * Returns the live images list, not a copy.
	 */
	public ArrayList<String> getImageUris()
	{
		return images;
	}

	public void addAudioUri(String uri)
	{
		audioUris.add(uri);
	}

	public ArrayList<String> getAudioUris()
	{
		return audioUris;
	}

	public void setAudioUris(ArrayList<String> audioUris)
	{
		this.audioUris = audioUris;
	}

	public void addVideoUri(String uri)
	{
		videoUris.add(uri);
	}

	public ArrayList<String> getVideoUris()
	{
		return videoUris;
	}

	public void setVideoUris(ArrayList<String> videoUris)
	{
		this.videoUris = videoUris;
	}

	public String getStation()
	{
		return station;
	}

	public String getPoleNumber()
	{
		return poleNumber;
	}

	public String getPoleType()
	{
		return poleType;
	}

	public String getPoleMaterial()
	{
		return poleMaterial;
	}

	public String getPoleClass()
	{
		return poleClass;
	}

	public String getPoleTerminalId()
	{
		return poleTerminalId;
	}

	public String getPolePowerHeight()
	{
		return polePowerHeight;
	}

	public String getPoleAtnTHeight1()
	{
		return poleAtnTHeight1;
	}

	public String getPoleAtnTHeight2()
	{
		return poleAtnTHeight2;
	}

	public String getPoleAtnTHeight3()
	{
		return poleAtnTHeight3;
	}

	public String getPoleCatvHeight()
	{
		return poleCatvHeight;
	}

	public String getRemarks1()
	{
		return remarks1;
	}

	public String getRemarks2()
	{
		return remarks2;
	}

	public String getRemarks3()
	{
		return remarks3;
	}

	public String getGuyQuantity()
	{
		return guyQuantity;
	}

	public String getGuySize1()
	{
		return guySize1;
	}

	public String getGuySize2()
	{
		return guySize2;
	}

	public String getGuySize3()
	{
		return guySize3;
	}

	public String getGuyLead()
	{
		return guyLead;
	}

	public String getGuyHeight1()
	{
		return guyHeight1;
	}

	public String getGuyHeight2()
	{
		return guyHeight2;
	}

	public String getGuyHeight3()
	{
		return guyHeight3;
	}

	public String getGuyPull()
	{
		return guyPull;
	}

	public String getGuyAnchorMsd()
	{
		return guyAnchorMsd;
	}

	public String getExistingOrnew()
	{
		return existingOrnew;
	}

	public String getStationDetail()
	{
		return stationDetail;
	}

	public String getPedType()
	{
		return pedType;
	}

	public String getPedNumber()
	{
		return pedNumber;
	}

	public String getSaiNumber()
	{
		return saiNumber;
	}

	public String getTreeLength()
	{
		return treeLength;
	}

	public String getPfpAddress()
	{
		return pfpAddress;
	}

	//setter of fields
	public void setStation(String station)
	{
		this.station = station;
	}

	public void setPoleNumber(String poleNumber)
	{
		this.poleNumber = poleNumber;
	}

	public void setPoleType(String poleType)
	{
		this.poleType = poleType;
	}

	public void setPoleMaterial(String poleMaterial)
	{
		this.poleMaterial = poleMaterial;
	}

	public void setPoleClass(String poleClass)
	{
		this.poleClass = poleClass;
	}

	public void setPoleTerminalId(String poleTerminalId)
	{
		this.poleTerminalId = poleTerminalId;
	}

	public void setPolePowerHeight(String polePowerHeight)
	{
		this.polePowerHeight = polePowerHeight;
	}

	public void setPoleAtnTHeight1(String poleAtnTHeight1)
	{
		this.poleAtnTHeight1 = poleAtnTHeight1;
	}

	public void setPoleAtnTHeight2(String poleAtnTHeight2)
	{
		this.poleAtnTHeight2 = poleAtnTHeight2;
	}

	public void setPoleAtnTHeight3(String poleAtnTHeight3)
	{
		this.poleAtnTHeight3 = poleAtnTHeight3;
	}

	public void setPoleCatvHeight(String poleCatvHeight)
	{
		this.poleCatvHeight = poleCatvHeight;
	}

	public void setRemarks1(String remark1)
	{
		this.remarks1 = remark1;
	}

	public void setRemarks2(String remark2)
	{
		this.remarks2 = remark2;
	}

	public void setRemarks3(String remark3)
	{
		this.remarks3 = remark3;
	}

	public void setGuyQuantity(String guyQuantity)
	{
		this.guyQuantity = guyQuantity;
	}

	public void setGuySize1(String guySize1)
	{
		this.guySize1 = guySize1;
	}

	public void setGuySize2(String guySize2)
	{
		this.guySize2 = guySize2;
	}

	public void setGuySize3(String guySize3)
	{
		this.guySize3 = guySize3;
	}

	public void setGuyLead(String guyLead)
	{
		this.guyLead = guyLead;
	}

	public void setGuyHeight1(String guyHeight1)
	{
		this.guyHeight1 = guyHeight1;
	}

	public void setGuyHeight2(String guyHeight2)
	{
		this.guyHeight2 = guyHeight2;
	}

	public void setGuyHeight3(String guyHeight3)
	{
		this.guyHeight3 = guyHeight3;
	}

	public void setGuyPull(String guyPull)
	{
		this.guyPull = guyPull;
	}

	public void setGuyAnchorMsd(String guyAnchorMsd)
	{
		this.guyAnchorMsd = guyAnchorMsd;
	}

	public void setExistingOrnew(String existingOrnew)
	{
		this.existingOrnew = existingOrnew;
	}

	public void setStationDetail(String stationDetail)
	{
		this.stationDetail = stationDetail;
	}

	public void setPedType(String pedType)
	{
		this.pedType = pedType;
	}

	public void setPedNumber(String pedNumber)
	{
		this.pedNumber = pedNumber;
	}

	public void setSaiNumber(String saiNumber)
	{
		this.saiNumber = saiNumber;
	}

	public void setTreeLength(String treeLength)
	{
		this.treeLength = treeLength;
	}

	public void setPfpAddress(String pfpAddress)
	{
		this.pfpAddress = pfpAddress;
	}

	/**
	 * Only reports the stored flag. This class never loads or checks a bitmap itself.
	 */
	public boolean isBitmapAssociatedWithPalette()
	{
		return isBitmapAssociatedWithPalette;
	}

	public void setIsBitmapAssociatedWithPalette(boolean isBitmapAssociatedWithPalette)
	{
		this.isBitmapAssociatedWithPalette = isBitmapAssociatedWithPalette;
	}

	public int getRecordingType()
	{
		return recordingType;
	}

	public void setRecordingType(int recordingType)
	{
		this.recordingType = recordingType;
	}

	

	public float getCenterX()
	{
		return centerX;
	}

	public void setCenterX(float centerX)
	{
		this.centerX = centerX;
	}

	public float getCenterY()
	{
		return centerY;
	}

	public void setCenterY(float centerY)
	{
		this.centerY = centerY;
	}

	public float getRawX() {
		return rawX;
	}
	
	public float getRawY() {
		return rawY;
	}
	
	public void setRawY(float rawY) {
		this.rawY = rawY;
	}
	
	public void setRawX(float rawX) {
		this.rawX = rawX;
	}
	
	
	
	public String getTempPaletteName()
	{
		return tempPaletteName;
	}

	public void setTempPaletteName(String tempPaletteName)
	{
		this.tempPaletteName = tempPaletteName;
	}

	public void setPaletteHeight(int paletteHeight)
	{
		this.paletteHeight = paletteHeight;
	}

	public void setPaletteWidth(int paletteWidth)
	{
		this.paletteWidth = paletteWidth;
	}

	public int getTempPaletteResourceId()
	{
		return tempPaletteResourceId;
	}

	public void setTempPaletteResourceId(int tempPaletteResourceId)
	{
		this.tempPaletteResourceId = tempPaletteResourceId;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	
	/**
	 * textWidth is transient, so it reads 0 after deserialization until set again.
	 */
	public float getTextWidth()
	{
		return textWidth;
	}

	public void setTextWidth(float textWidth)
	{
		this.textWidth = textWidth;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public String getPaletteName()
	{
		return paletteName;
	}

	public void setPaletteName(String paletteName)
	{
		this.paletteName = paletteName;
	}

	public String getPaletteResourceName()
	{
		return paletteResourceName;
	}

	public void setPaletteResourceName(String paletteResourceName)
	{
		this.paletteResourceName = paletteResourceName;
	}

	public int getPaletteResourceId()
	{
		return paletteResourceId;
	}

	public void setPaletteResourceId(int paletteResourceId)
	{
		this.paletteResourceId = paletteResourceId;
	}
	
	public String getAttribName()
	{
		return attribName;
	}

	public void setAttribName(String attribName)
	{
		this.attribName = attribName;
	}

	public String getAttribAreaName()
	{
		return attribAreaName;
	}

	public void setAttribAreaName(String attribAreaName)
	{
		this.attribAreaName = attribAreaName;
	}

	public String getAttribSize()
	{
		return attribSize;
	}

	public void setAttribSize(String attribSize)
	{
		this.attribSize = attribSize;
	}
	
	public String getAttribType()
	{
		return attribType;
	}

	public void setAttribType(String attribType)
	{
		this.attribType = attribType;
	}

	/**
	 * Creates a new PaletteIcon and copies state through setters one field at a time. Scalars and
	 * strings are copied directly. The string lists are copied into new lists, handle circles are
	 * rebuilt, and a new text paint is created. Touch, moving-line and invalidate flags from
	 * DrawItem are copied as well.
	 */
	public PaletteIcon cloneIcon()
	{
		PaletteIcon icon = new PaletteIcon();
		icon.setCenterX(getCenterX());
		icon.setCenterY(getCenterY());

		icon.setRawX(getRawX());
		icon.setRawY(getRawY());
		
		icon.setStartX(getStartX());
		icon.setStartY(getStartY());
		
		icon.setStopX(getStopX());
		icon.setStopY(getStopY());

		icon.setRotation(getRotation());
		// Overrides the type 2 that the constructor set, so a source whose type was changed keeps
		// that type in the clone.
		icon.setDrawItemType(getDrawItemType());
		icon.setLatitude(getLatitude());
		icon.setLongitude(getLongitude());
		icon.setAttribAreaName(getAttribAreaName());

		icon.setAttribName(getAttribName());
		icon.setPaletteDrawingType(getPaletteDrawingType());
		icon.setAttribSize(getAttribSize());
		icon.setAttribType(getAttribType());
		icon.setAttribRemarks(getAttribRemarks());
		icon.setAttribComments(getAttribComments());
		
		icon.setMiddleClampSize(getMiddleClampSize());
		icon.setAboveStartPoint(isAboveStartPoint());

		
		//For drawn line ends circle
		icon.setHandleCircle(createCircleAreaCopy(getHandleCircle()));
		// Each circle is rebuilt from its center only. For example, a stop circle centered at (40,
		// 60) becomes a new circle at (40, 60) with the fixed LINE_ENDS_CIRCLE_RADIUS, whatever
		// radius the source had.
		icon.setStopCircle(createCircleAreaCopy(getStopCircle()));
		icon.setCenterHandleCircle(createCircleAreaCopy(getCenterHandleCircle()));
		icon.setStartCircle(createCircleAreaCopy(getStartCircle()));
		
		icon.setVerticalContinuousPalette(isVerticalContinuousPalette());
		icon.setLeftOffStartPoint(isLeftOffStartPoint());
		
		//Others
		icon.setMovingLine(isMovingLine());
		icon.setPaletteName(getPaletteName());
		icon.setPaletteResourceId(getPaletteResourceId());
		icon.setPrevTouchPointsInitialised(isPrevTouchPointsInitialised());
		icon.setShouldInvalidate(isShouldInvalidate());
		// getWidth always returns 100, so the clone's width field is set to 100 whatever the
		// source's width field holds.
		icon.setWidth(getWidth());
		
		icon.setTempPaletteName(getTempPaletteName());
		//resource names
		icon.setPaletteResourceName(getPaletteResourceName());
		// Transient values such as this one and textWidth are still copied, because cloning goes
		// through setters rather than serialization.
		icon.setTempPaletteResourceId(getTempPaletteResourceId());
		
		//Text width
		icon.setTextWidth(getTextWidth());
		//UID
		icon.setPaletteUid(getPaletteUid());
		
		// uidWidth is transient but copied here, so a clone keeps the measured width without
		// measuring again.
		icon.setUidWidth(getUidWidth());
		
		//Touch Points
		icon.setTouchPointOnLine(isTouchPointOnLine());
		icon.setTouchPointOnStartCircle(isTouchPointOnStartCircle());
		icon.setTouchPointOnEdgeCircle(isTouchPointOnEdgeCircle());
		icon.setTouchPointOnEndCircle(isTouchPointOnEndCircle());
		
		//Path and text Paint
		icon.setPathPaint(getPathPaint());
		
		// The clone gets a new red paint built from PaintUtils at the source's text size instead
		// of the source's text paint. The path paint is passed through as returned by
		// getPathPaint.
		icon.setTextPaint(PaintUtils.createPaintObjectForPaletteText(Color.RED, getTextSize()));
		
		// Comes after setTextPaint, so setTextSize finds a non-null textPaint and applies the size
		// to that new paint as well as to the field.
		icon.setTextSize(getTextSize());
		
		//BitmapRotate flag
		icon.setShouldRotateBitmap(isShouldRotateBitmap());
		//save the path of audio & video
		  icon.setAudioVideoPath(getAudioVideoPath());
		  icon.setAudioVideoUidforPaletteIcon(getAudioVideoUidforPaletteIcon());
		//Recording Type
        icon.setRecordingType(getRecordingType());
		//bitmap associated flag
		icon.setIsBitmapAssociatedWithPalette(isBitmapAssociatedWithPalette());
		//audio & video status
		icon.setAudioStatus(isAudioAssociated());
		// The setters are named Status, but they write the fields that isAudioAssociated and
		// isVideoAssociated read.
		icon.setVideoStatus(isVideoAssociated());
		//Auto  Gps flag
		icon.setCordinateCalculatedByAutoGps(isCordinateCalculatedByAutoGps());

		// Pole, guy, pedestal and related attribute strings are copied one by one. A null in the
		// source stays null in the clone.
		icon.setStation(getStation());
		icon.setPoleNumber(getPoleNumber());
	
		icon.setPoleType(getPoleType());
		icon.setPoleMaterial(getPoleMaterial());
		icon.setPoleClass(getPoleClass());
		icon.setPoleTerminalId(getPoleTerminalId());
		
		icon.setExistingOrnew(getExistingOrnew());
		icon.setPolePowerHeight(getPolePowerHeight());
		
		icon.setPoleAtnTHeight1(getPoleAtnTHeight1());
		icon.setPoleAtnTHeight2(getPoleAtnTHeight2());
		icon.setPoleAtnTHeight3(getPoleAtnTHeight3());
		icon.setPoleAtnTHeight4(getPoleAtnTHeight4());
		icon.setPoleCatvHeight(getPoleCatvHeight());
		icon.setRemarks2(getRemarks2());
		icon.setRemarks3(getRemarks3());
		
		icon.setRemarks1(getRemarks1());

		icon.setGuyQuantity(getGuyQuantity());
		icon.setGuySize1(getGuySize1());
		icon.setGuySize2(getGuySize2());
		icon.setGuySize3(getGuySize3());
		icon.setGuyLead(getGuyLead());
		icon.setGuyHeight1(getGuyHeight1());
		icon.setGuyHeight2(getGuyHeight2());
		icon.setGuyHeight3(getGuyHeight3());
		icon.setGuyPull(getGuyPull());
		icon.setGuyAnchorMsd(getGuyAnchorMsd());
		icon.setGuyWire(getGuyWire());
		icon.setGuyAnchorRodSize(getGuyAnchorRodSize());
		
		icon.setStationDetail(getStationDetail());
		icon.setPedType(getPedType());
		icon.setPedNumber(getPedNumber());

		icon.setSaiNumber(getSaiNumber());
		icon.setPfpAddress(getPfpAddress());
		icon.setTreeLength(getTreeLength());
		icon.setLength(getLength());
		icon.setMaterial(getMaterial());
		icon.setClearance(getClearance());
		// These lists are copied, so the clone gets its own image, audio, video and
		// audio-attribute lists. A URI added to either icon shows up only in that icon.
		icon.setImages(copyList(getImageUris()));
		icon.setAudioUris(copyList(getAudioUris()));
		icon.setVideoUris(copyList(getVideoUris()));
		
		icon.setAudioAttributes(copyList(getAudioAttributes()));

		// The proposed flag, transparency, shape, fill and abbreviation follow, so the clone draws
		// with the same style settings as the source.
		icon.setProposed(isProposed());
		
		//transparency
		icon.setTransparency(getTransparency());
		
		icon.setPaletteName(getPaletteName());

		//shape, fill and abbreviation
		icon.setShape(getShape());
		icon.setFilled(isFilled());
		icon.setAbbreviation(getAbbreviation());
		
		//Icon Path
		icon.setIconPath(getIconPath());
		
		// isLongPressedDrawing, paletteHeight and paletteWidth are not passed through any setter
		// above, so the clone keeps their default values.
		return icon;
	}

	/**
	 * Null stays null. Otherwise it makes a new ArrayList with the same String elements, so adding
	 * or removing on one icon's list does not touch the other's.
	 */
	private static ArrayList<String> copyList(ArrayList<String> list)
	{
		return (list != null) ? new ArrayList<>(list) : null;
	}

	/**
	 * Keeps only the center and resets the radius to the shared constant. A null circle is
	 * returned as null, so icons without handles clone cleanly.
	 */
	private CircleArea createCircleAreaCopy(CircleArea circle)
	{
		return (circle != null) ? (new CircleArea(circle.getCenterX(), circle.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS)) : null;
	}

	public float getRotation()
	{
		return rotation;
	}

	public void setRotation(float rotation)
	{
		this.rotation = rotation;
	}

	
	public CircleArea getHandleCircle()
	{
		return handleCircle;
	}

	public void setHandleCircle(CircleArea handleCircle)
	{
		this.handleCircle = handleCircle;
	}
	
	public float getTextSize()
	{
		return textSize;
	}

	/**
	 * The field is always updated. The paint is only updated if textPaint is already set, so a
	 * paint attached later needs its own size.
	 */
	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
		if(textPaint!=null)
			textPaint.setTextSize(textSize);
	}

	/**
	 * Returns a constant 100 whatever setPaletteHeight stored. Callers that measure the icon
	 * always get 100.
	 */
	public int getPaletteHeight()
	{
		// return height of palette icon
		return 100;
	}

	/**
	 * Returns a constant 100, ignoring the paletteWidth field.
	 */
	public int getPaletteWidth()
	{
		// return width of palette icon
		return 100;
	}

	/**
	 * Returns a constant 100, ignoring the width field stored by setWidth.
	 */
	public int getWidth()
	{
		// return width of palette icon
		return 100;
	}

	public String getAttribRemarks()
	{
		return attribRemarks;
	}

	public String getAttribComments()
	{
		return attribComments;
	}
	
	public void setAttribRemarks(String attrib)
	{
		this.attribRemarks=attrib;
	}
	
	public void setAttribComments(String attrib)
	{
		this.attribComments=attrib;
	}


	/**
	 * Builds a diagnostic string from raw fields and then the getters. It includes
	 * super.toString(), getClass() and hashCode(), so two equal-looking icons still print
	 * differently.
	 */
	@Override
	public String toString()
	{
		return "PaletteIcon [centerX=" + centerX + ", centerY=" + centerY + ", stopX=" + stopX + ", stopY=" + stopY + ", startX=" + startX
				+ ", startY=" + startY + ", paletteName=" + paletteName + ", width=" + width + ", tempPaletteName=" + tempPaletteName
				+ ", paletteHeight=" + paletteHeight + ", paletteWidth=" + paletteWidth + ", tempPaletteResourceId=" + tempPaletteResourceId
				+ ", paletteResourceId=" + paletteResourceId + ", textWidth=" + textWidth + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", attribName=" + attribName + ", attribAreaName=" + attribAreaName + ", attribSize=" + attribSize + ", attribType="
				+ attribType + ", attribRemarks=" + attribRemarks + ",attribComments=" + attribComments + ", rotation=" + rotation + ", textSize=" + textSize
				+ ", handleCircle=" + handleCircle + ", stopCircle=" + stopCircle + ", startCircle=" + startCircle + ", centerHandleCircle="
				+ centerHandleCircle + ", middleClampSize=" + middleClampSize + ", isLongPressedDrawing=" + isLongPressedDrawing
				+ ", isAboveStartPoint=" + isAboveStartPoint + ", isVerticalContinuousPalette=" + isVerticalContinuousPalette
				+ ", isLeftOffStartPoint=" + isLeftOffStartPoint + ", paletteDrawingType=" + paletteDrawingType + ", isMovingLine=" + isMovingLine
				+ ", isPrevTouchPointsInitialised=" + isPrevTouchPointsInitialised + ", shouldInvalidate=" + shouldInvalidate + ", drawItemType="
				+ drawItemType + "isProposed="+isProposed+", pathPaint=" + pathPaint + ", textPaint=" + textPaint + ", isTouchPointOnLine="
				+ isTouchPointOnLine + ", isTouchPointOnStartCircle=" + isTouchPointOnStartCircle + ", isTouchPointOnEdgeCircle="
				+ isTouchPointOnEdgeCircle + ", isTouchPointOnEndCircle=" + isTouchPointOnEndCircle + ", getCenterX()=" + getCenterX()
				+ ", getCenterY()=" + getCenterY() + ", getRawX()=" + getRawX() + ", getRawY()=" + getRawY() + ", getTempPaletteName()="
				+ getTempPaletteName() + ", getPaletteResourceName() =" + getPaletteResourceName() + ", getPaletteHeight()=" + getPaletteHeight()
				+ ", getPaletteWidth()=" + getPaletteWidth() + ", getTempPaletteResourceId()=" + getTempPaletteResourceId() + ", getLatitude()="
				+ getLatitude() + ", getLongitude()=" + getLongitude() + ", getTextWidth()=" + getTextWidth() + ", getWidth()=" + getWidth()
				+ ", getPaletteName()=" + getPaletteName() + ", getPaletteResourceId()=" + getPaletteResourceId() + ", getAttribName()="
				+ getAttribName() + ", getAttribAreaName()=" + getAttribAreaName() + ",transparency="+transparency+", getAttribSize()=" + getAttribSize()
				+ ", getAttribType()=" + getAttribType() +", getStation() = "+getStation()+", getPoleNumber() = "+getPoleNumber()+", getPoleType()= "+getPoleType()+", getPoleClass()= "+getPoleClass()+", getPoleMaterial()=  "+getPoleMaterial()+", getPoleTerminalId()= "+getPoleTerminalId()+", getExistingOrnew()= "+getExistingOrnew()+", getPolePowerHeight()= "+getPolePowerHeight()+", getPoleAtnTHeight1() ="+getPoleAtnTHeight1()+", getPoleAtnTHeight2() ="+getPoleAtnTHeight2()+", getPoleAtnTHeight3() ="+getPoleAtnTHeight3()+", getPoleAtnTHeight4() ="+getPoleAtnTHeight4()+",getPoleCatvHeight()="+getPoleCatvHeight()+",getRemarks1="+getRemarks1()+",getRemarks2="+getRemarks2()+",getRemarks3="+getRemarks3()+",getGuyQuantity()="+getGuyQuantity()+", getGuySize1()="+getGuySize1()+", getGuySize2()="+getGuySize2()+", getGuySize3()="+getGuySize3()+", getGuyLead()="+getGuyLead()+", getGuyHeight1()="+getGuyHeight1()+", getGuyHeight2()="+getGuyHeight2()+", getGuyHeight3()="+getGuyHeight3()+", getGuyPull()="+getGuyPull()+", getGuyAnchorMsd()="+getGuyAnchorMsd()+", getStationDetail()="+getStationDetail()+", getGuyWire()="+getGuyWire()+", getGuyAnchorRodSize()="+getGuyAnchorRodSize()+", getGuyAnchorRodSize()="+getGuyAnchorRodSize()+", getPaletteUid()="+getPaletteUid()+", getImageUris()="+getImageUris()+", getVideoUris()="+getVideoUris()+", getAudioUris()="+getAudioUris()+", getAudioAttributes()="+getAudioAttributes()+", getLength()="+getLength()+", getClearance()="+getClearance()+", getMaterial()="+getMaterial()+", getRotation()="+getRotation()+", getHandleCircle()="+getHandleCircle()+", getTextSize()="+getTextSize()+", getAttribRemarks()="+getAttribRemarks()+", getMiddleClampSize()="+getMiddleClampSize()+", isLongPressedDrawing()="+isLongPressedDrawing()+", getStopCircle()="+getStopCircle()+", getStartCircle()="+getStartCircle()+", getCenterHandleCircle()="+getCenterHandleCircle()+", isAboveStartPoint()="+isAboveStartPoint()+", getStopX()="+getStopX()+", getStopY()="+getStopY()+", getStartX()="+getStartX()+", getStartY()="+getStartY()+", isVerticalContinuousPalette()="+isVerticalContinuousPalette()+", isLeftOffStartPoint()="+isLeftOffStartPoint()+", getPaletteDrawingType()="+getPaletteDrawingType()+", isMovingLine()="+isMovingLine()+", isPrevTouchPointsInitialised()="+isPrevTouchPointsInitialised()+", isShouldInvalidate()="+isShouldInvalidate()+", getDrawItemType()="+getDrawItemType()+", getPathPaint()="+getPathPaint()+", getTextPaint()="+getTextPaint()+", toString()="+super.toString()+", isTouchPointOnLine()="+isTouchPointOnLine()+", isTouchPointOnStartCircle()="+isTouchPointOnStartCircle()+", isTouchPointOnEdgeCircle()="+isTouchPointOnEdgeCircle()+", isTouchPointOnEndCircle()="+isTouchPointOnEndCircle()+", getClass()="+getClass()+", hashCode()="+hashCode()+"]";
	}


	public int getMiddleClampSize()
	{
		return middleClampSize;
	}

	public void setMiddleClampSize(int middleClampSize)
	{
		this.middleClampSize = middleClampSize;
	}

	public boolean isLongPressedDrawing()
	{
		return isLongPressedDrawing;
	}

	/**
	 * The field is transient, so it reads false after deserialization, and cloneIcon does not copy
	 * it.
	 */
	public void setLongPressedDrawing(boolean isLongPressedDrawing)
	{
		this.isLongPressedDrawing = isLongPressedDrawing;
	}

	
	
	public CircleArea getStopCircle() {
		return stopCircle;
	}

	public void setStopCircle(CircleArea stopCircle) {
		this.stopCircle = stopCircle;
	}

	public CircleArea getStartCircle() {
		return startCircle;
	}

	public void setStartCircle(CircleArea startCircle) {
		this.startCircle = startCircle;
	}

	public CircleArea getCenterHandleCircle() {
		return centerHandleCircle;
	}

	public void setCenterHandleCircle(CircleArea centerHandleCircle) {
		this.centerHandleCircle = centerHandleCircle;
	}

	public boolean isAboveStartPoint()
	{
		return isAboveStartPoint;
	}

	public void setAboveStartPoint(boolean isAboveStartPoint)
	{
		this.isAboveStartPoint = isAboveStartPoint;
	}

	public float getStopX()
	{
		return stopX;
	}

	public void setStopX(float stopX)
	{
		this.stopX = stopX;
	}

	public float getStopY()
	{
		return stopY;
	}

	public void setStopY(float stopY)
	{
		this.stopY = stopY;
	}

	public float getStartX()
	{
		return startX;
	}

	public void setStartX(float startX)
	{
		this.startX = startX;
	}

	public float getStartY()
	{
		return startY;
	}

	public void setStartY(float startY)
	{
		this.startY = startY;
	}
	
	public boolean isVerticalContinuousPalette()
	{
		return isVerticalContinuousPalette;
	}

	public void setVerticalContinuousPalette(boolean isVerticalContinuousPalette)
	{
		this.isVerticalContinuousPalette = isVerticalContinuousPalette;
	}
	
	public boolean isLeftOffStartPoint()
	{
		return isLeftOffStartPoint;
	}

	public void setLeftOffStartPoint(boolean isLeftOffStartPoint)
	{
		this.isLeftOffStartPoint = isLeftOffStartPoint;
	}

	public int getPaletteDrawingType()
	{
		return paletteDrawingType;
	}

	public void setPaletteDrawingType(int paletteDrawingType)
	{
		this.paletteDrawingType = paletteDrawingType;
	}

	public boolean isShouldRotateBitmap()
	{
		return shouldRotateBitmap;
	}

	/**
	 * Transient, so it reads false after deserialization, while cloneIcon copies it between live
	 * objects.
	 */
	public void setShouldRotateBitmap(boolean shouldRotateBitmap)
	{
		this.shouldRotateBitmap = shouldRotateBitmap;
	}
	
	public boolean isCordinateCalculatedByAutoGps()
	{
		return isCordinateCalculatedByAutoGps;
	}

	/**
	 * Only records how the coordinates were obtained. Latitude and longitude are set separately
	 * and are not touched here.
	 */
	public void setCordinateCalculatedByAutoGps(boolean isCordinateCalculatedByAutoGps)
	{
		this.isCordinateCalculatedByAutoGps = isCordinateCalculatedByAutoGps;
	}

	public boolean isAudioAssociated() {
		return audioAssociated;
	}
	public void setAudioStatus(boolean audioStatus) {
		this.audioAssociated = audioStatus;
	}
	
	public boolean isVideoAssociated() {
		return videoAssociated;
	}
	public void setVideoStatus(boolean videoStatus) {
		this.videoAssociated = videoStatus;
	}

	/**
	 * Serialized and copied by cloneIcon, so a clone and its source report the same UID unless a
	 * caller sets a new one.
	 */
	private String paletteUid;
	
	public void setPaletteUid(String paletteUid) {
		this.paletteUid = paletteUid;
	}

	public String getPaletteUid() {
		return paletteUid;
	}
	
	/**
	 * Transient, so it is 0 after deserialization, while paletteUid itself survives.
	 */
	transient float uidWidth;
	public void setUidWidth(float uidWidth) {
		this.uidWidth = uidWidth;
	}
	
	public float getUidWidth() {
		return uidWidth;
	}
	

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getClearance() {
		return clearance;
	}

	public void setClearance(String clearance) {
		this.clearance = clearance;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}
	
	// Icon Path
	private String iconPath;
	
	/**
	 * Stored verbatim and copied by cloneIcon. No file access happens in this class.
	 */
	public String getIconPath()
	{
		return iconPath;
	}

	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}

}
