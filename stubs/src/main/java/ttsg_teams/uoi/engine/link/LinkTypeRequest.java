package ttsg_teams.uoi.engine.link;

/** Stand-in for the backend server: a request for the link types (of a model; "" for all). */
public class LinkTypeRequest {

	private final String model;

	public LinkTypeRequest(String model) {
		this.model = model;
	}

	public String getModel() {
		return model;
	}
}
