/*
 * Forwards each extraction's resource name to markResourceUpdated, whether or not the extraction
 * succeeded, so the local version is recorded.
 */
package com.talvalio.ui.service;

import com.talvalio.util.filecache.zip.ZipExtractTask;

class ZipExtractCallback implements ZipExtractTask.ZipExtractListener {
	final GetCarContentService service;

	ZipExtractCallback(GetCarContentService pThis) {
		service = pThis;
	}
	
	@Override
	public void onExtracted(boolean succes, String resources) {
		service.markResourceUpdated(resources);
	}
}
