package com.cocos.vs.core.bean;

import java.util.List;
import java.util.Map;

/**
 * The saved order of each module's games: module id to the games' positions.
 */
public class ModulePositionBean {
    public Map<Integer, List<Integer>> modulePositions;

    public Map<Integer, List<Integer>> getModulePositions() {
        return modulePositions;
    }

    public void setModulePositions(Map<Integer, List<Integer>> modulePositions) {
        this.modulePositions = modulePositions;
    }
}
