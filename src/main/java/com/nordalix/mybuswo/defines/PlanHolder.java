package com.nordalix.mybuswo.defines;

/**
 * Keeps the last place-to-place plans (BusPlanResult) for the plan screens, and the two end
 * points that the walking rows of a plan show on the map. SearchState holds one as resultStore
 * (save), resultHolder (setProposal) and pointHolder (load.../get...).
 */
public final class PlanHolder {
	private BusPlanResult result = null;
	private String startLat = "";
	private String startLng = "";
	private String endLat = "";
	private String endLng = "";

	public final void save(BusPlanResult result) {
		this.result = result;
	}

	public final void setProposal(BusPlanResult result) {
		this.result = result;
	}

	/** The saved plans, or null before any search. */
	public final BusPlanResult get() {
		return result;
	}

	/** The start of the trip, where the first walk begins. */
	public final void loadStartPoint() {
		startLat = result.startX;
		startLng = result.startY;
	}

	/** The end of the trip, where the last walk ends. */
	public final void loadEndPoint() {
		endLat = result.endX;
		endLng = result.endY;
	}

	public final String getStartLat() { return startLat; }
	public final String getStartLng() { return startLng; }
	public final String getEndLat() { return endLat; }
	public final String getEndLng() { return endLng; }
}
