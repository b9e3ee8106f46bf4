package com.eldanex.asset.services;

/** Stand-in for the backend server: which parts of an asset to load. */
public class AssetDataLoadRequest {
}
