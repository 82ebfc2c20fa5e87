/*
 * Parses each element of a JSON array into a PurchaseStatus by passing it to one shared
 * PurchaseStatusParser.
 */
package e.u.payment.parser;

import org.json.JSONArray;

import app.core.net.parser.BaseJsonParser;
import e.u.payment.model.PurchaseStatus;

public class PurchaseStatusListParser extends BaseJsonParser<PurchaseStatus> {

    public PurchaseStatusParser parser = new PurchaseStatusParser();

    @Override
    public PurchaseStatus parseItem(JSONArray jsonArray, int position) {
        return this.parser.parse(jsonArray.optJSONObject(position));
    }

}
