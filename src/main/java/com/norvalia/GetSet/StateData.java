package com.norvalia.GetSet;

/**
 * One state row (STID, STNM) as stored in the state table and shown by SPStateAdapter. Written in
 * Java because callers use both property syntax and the explicit getters and setters.
 */
public class StateData {
    private int stateID;
    private String stateName = "";

    public int getStateID() {
        return stateID;
    }

    public void setStateID(int stateID) {
        this.stateID = stateID;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
