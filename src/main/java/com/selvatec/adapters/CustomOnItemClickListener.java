/*
 * Tracks which folder is chosen in a dropdown of work folders and, when built with an error view
 * and a file name, shows that view only while a file of that name already exists in the chosen
 * folder. Each selection replaces targetFolderName with the list entry at the selected position,
 * and getTargetFolderName returns the latest choice, or the constructor's value before any
 * selection.
 */
package com.selvatec.adapters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selvatec.util.FileUtils;

import java.util.List;

public class CustomOnItemClickListener implements AdapterView.OnItemSelectedListener{
	  String targetFolderName;
	  List<String> myWorksFoldersList;
	  String fileName;
	  TextView textViewError;
	  
	  /**
	   * With this constructor textViewError stays null, so selections only update the folder name.
	   */
	  public CustomOnItemClickListener(String targetFolderName, List<String> myWorksFoldersList) {
	    this.targetFolderName=targetFolderName;
	    this.myWorksFoldersList=myWorksFoldersList;
	  }
	  public CustomOnItemClickListener(String targetFolderName, List<String> myWorksFoldersList, TextView textViewError, String fileName) {
		    this.targetFolderName=targetFolderName;
		    this.myWorksFoldersList=myWorksFoldersList;
		    this.textViewError=textViewError;
		    this.fileName=fileName;
		  }
	  
	  public String getTargetFolderName() {
	    return targetFolderName;
	  }

	  public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
	  
		  // The position indexes the list directly, so the list must match the dropdown's entries
		  // in the same order.
		  targetFolderName= myWorksFoldersList.get(position);
		  
		  if(textViewError != null && FileUtils.checkIfFileExists(fileName, getTargetFolderName())){
		 		textViewError.setVisibility(View.VISIBLE);
		 	}else{
		 		if(textViewError != null){
		 			textViewError.setVisibility(View.GONE);
		 		}
		 	}
	  }

	  public void onNothingSelected(AdapterView<?> parent) {
	  }   
	}
