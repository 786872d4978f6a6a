package com.selvatec.adapters;

import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.MapObject;
import com.selvatec.pojo.PaletteIcon;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads a MapObject back from the resource_layout.json that the map screen saves. A fresh Gson
 * parses it, so this adapter is not re-entered, and a list missing from the file comes back empty.
 */
public class GsonSerializableAdapter implements JsonDeserializer<MapObject> {

    @Override
    public MapObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        MapObject mapObject = new Gson().fromJson(json, MapObject.class);
        if (mapObject.getPaletteIcons() == null) {
            mapObject.setPaletteIcons(new ArrayList<PaletteIcon>());
        }
        if (mapObject.getAudioVideoObjects() == null) {
            mapObject.setAudioVideoObjects(new ArrayList<AudioVideoObject>());
        }
        if (mapObject.getPolylineOptionses() == null) {
            mapObject.setPolylineOptionses(new ArrayList<PolylineOptions>());
        }
        return mapObject;
    }
}
