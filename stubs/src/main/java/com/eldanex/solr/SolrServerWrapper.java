package com.eldanex.solr;

/** Stand-in for the backend server's search index client; this web app opens no index connection. */
public class SolrServerWrapper {

	public static void releaseServer() {
	}
}
