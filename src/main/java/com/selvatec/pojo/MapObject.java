/*
 * Holds map data: palette icons, audio and video objects, a list of LatLng lists, polyline options
 * and a flat LatLng list. The live Polyline list is transient, so it is left out of serialization,
 * while the other lists are kept as fields of the serialized object. The constructor makes every
 * list empty, and each setter replaces its list with the caller's object.
 */
package com.selvatec.pojo;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapObject implements Serializable{
	
	/**
	 * Transient, so after default deserialization this is null, while the other lists come back
	 * from the stream.
	 */
	private transient ArrayList<Polyline> polylines;
	
	private ArrayList<PaletteIcon> paletteIcons;
	
	private ArrayList<AudioVideoObject> audioVideoObjects;
	
	private List<List<LatLng>> listLatLongList;
	
	private ArrayList<PolylineOptions> polylineOptionses;
	private ArrayList<LatLng> latLngs;
	
	
	
	
	
	public ArrayList<PolylineOptions> getPolylineOptionses() {
		return polylineOptionses;
	}

	public void setPolylineOptionses(ArrayList<PolylineOptions> polylineOptionses) {
		this.polylineOptionses = polylineOptionses;
	}

	public ArrayList<LatLng> getLatLngs() {
		return latLngs;
	}

	public void setLatLngs(ArrayList<LatLng> latLngs) {
		this.latLngs = latLngs;
	}

	public List<List<LatLng>> getListLatLongList() {
		return listLatLongList;
	}

	public void setListLatLongList(List<List<LatLng>> listLatLongList) {
		this.listLatLongList = listLatLongList;
	}

	/**
	 * Fills all six lists with empty ArrayLists, so every getter returns a non-null list until a
	 * setter is given null.
	 */
	public MapObject() {
		polylines = new ArrayList<Polyline>();
		paletteIcons = new ArrayList<PaletteIcon>();
		audioVideoObjects = new ArrayList<AudioVideoObject>();
		listLatLongList = new ArrayList<List<LatLng>>();
		polylineOptionses = new ArrayList<PolylineOptions>();
		latLngs = new ArrayList<LatLng>();
	}
	
	public ArrayList<Polyline> getPolylines() {
		return polylines;
	}
	public void setPolylines(ArrayList<Polyline> polylines) {
		this.polylines = polylines;
	}
	public ArrayList<PaletteIcon> getPaletteIcons() {
		return paletteIcons;
	}
	public void setPaletteIcons(ArrayList<PaletteIcon> paletteIcons) {
		this.paletteIcons = paletteIcons;
	}
	public ArrayList<AudioVideoObject> getAudioVideoObjects() {
		return audioVideoObjects;
	}
	public void setAudioVideoObjects(
			ArrayList<AudioVideoObject> audioVideoObjects) {
		this.audioVideoObjects = audioVideoObjects;
	}
	
	
}
