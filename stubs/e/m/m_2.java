// Stand-in for the Facebook SDK's GraphResponse under its shrunk name.
package e.m;

import com.facebook.GraphResponse;

import org.json.JSONObject;

public class m_2 extends GraphResponse {
    public m_2(JSONObject jsonObject) {
        super(jsonObject);
    }
}
