/*
 * Bridges a map custom layer to a standard GLSurfaceView.Renderer, so ordinary GL drawing code can
 * paint inside the map's render pass. The constructor creates, adds and orders a layer, then
 * registers this object as its observer. Init and draw callbacks are filtered by layer id and
 * passed on to the delegate as onSurfaceCreated, onSurfaceChanged and onDrawFrame. Before each
 * frame the camera state is copied into one shared CustomDrawParameters, which the delegate can
 * read through getDrawParameters.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.opengl.GLSurfaceView;

import com.meituan.mtmap.rendersdk.IZoomUtil;
import com.meituan.mtmap.rendersdk.layer.CustomDrawParameters;
import com.meituan.mtmap.rendersdk.layer.CustomLayerObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.core.render.model.RenderOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 自定义图层渲染代理类
 */
public final class CustomLayerRenderer implements CustomLayerObserver {

	/**
	 * The constructor, onInit, onDraw and destroy first ask PatchProxy about this field; when it
	 * reports support, the call goes to accessDispatch and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Kept only to be handed unchanged to the delegate's callbacks.
	 */
	private GL10 gl;
	private EGLConfig eglConfig;
	private GLSurfaceView.Renderer renderer;
	private IZoomUtil zoomUtil;

	/**
	 * 自定义图层对象 id
	 */
	private long layerId = 0;

	/**
	 * 渲染引擎
	 */
	private MapRenderer mapRenderer = null;

	/**
	 * 上次更新的参数
	 */
	private CustomDrawParameters drawParameters;

	/**
	 * @param renderer  map renderer that hosts the custom layer
	 * @param id        custom layer id
	 * @param gl        GL interface passed to the renderer callbacks
	 * @param eglConfig EGL config passed to the renderer callbacks
	 * @param renderer2 renderer that draws into the custom layer
	 * @param zoomUtil  converts render zoom levels to map zoom levels
	 */
	public CustomLayerRenderer(MapRenderer renderer, String id, GL10 gl, EGLConfig eglConfig, GLSurfaceView.Renderer renderer2, IZoomUtil zoomUtil) {
		if(PatchProxy.isSupport(new Object[]{renderer, id, gl, eglConfig, renderer2, zoomUtil}, this, changeQuickRedirect, false, "7e24f73d9349258faab5d7841cb428ec", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{renderer, id, gl, eglConfig, renderer2, zoomUtil}, this, changeQuickRedirect, false, "7e24f73d9349258faab5d7841cb428ec");
			return;
		}

		mapRenderer = renderer;
		// The id is stored before registering the observer, so later callbacks can be matched
		// against it.
		layerId = renderer.createCustomLayer(id, "");
		renderer.addLayer(layerId);
		renderer.registerCustomLayerObserver(this);

		renderer.setLayerOrder(layerId, 30010F, RenderOrder.OrderSymbol);
		this.gl = gl;
		this.eglConfig = eglConfig;
		this.renderer = renderer2;
		this.zoomUtil = zoomUtil;
		drawParameters = new CustomDrawParameters();
	}

	@Override
	public void onInit(long id) {
		if(PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "d2d6f3d46dbc1f6dbec0266ab8968a77", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "d2d6f3d46dbc1f6dbec0266ab8968a77");
			return;
		}

		// One observer on the map renderer may hear about other custom layers, so only callbacks
		// for this layer's id reach the delegate.
		if (layerId == id) {
			if (renderer != null) {
				renderer.onSurfaceCreated(gl, eglConfig);
			}
		}
	}

	@Override
	public void onDraw(long id, final CustomDrawParameters drawParameters) {
		if(PatchProxy.isSupport(new Object[]{id, drawParameters}, this, changeQuickRedirect, false, "4990d0b130d06f89d9dc77a5de39ce04", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{id, drawParameters}, this, changeQuickRedirect, false, "4990d0b130d06f89d9dc77a5de39ce04");
			return;
		}

		if (layerId == id) {
			if (renderer != null) {
				if (this.drawParameters != null) {
					// A resize is reported only when the incoming size differs from the last
					// stored one; e.g. stored 1080x1920 and incoming 1080x1200 calls
					// onSurfaceChanged(gl, 1080, 1200), and the int cast truncates fractions, so
					// 1079.6 becomes 1079.
					if (this.drawParameters.width != drawParameters.width
							|| this.drawParameters.height != drawParameters.height) {
						renderer.onSurfaceChanged(gl, (int) drawParameters.width, (int) drawParameters.height);
					}
				}

				assert this.drawParameters != null;
				// The stored parameters are updated before onDrawFrame, so a delegate reading
				// getDrawParameters sees this frame's camera rather than the previous one.
				this.drawParameters.width = drawParameters.width;
				this.drawParameters.height = drawParameters.height;
				this.drawParameters.latitude = drawParameters.latitude;
				this.drawParameters.longitude = drawParameters.longitude;

				// With a zoom converter the stored zoom is in map zoom levels; without one it
				// stays in the render engine's units.
				if (zoomUtil != null) {
					this.drawParameters.zoom = zoomUtil.fromRenderZoom(drawParameters.zoom);
				} else {
					this.drawParameters.zoom = drawParameters.zoom;
				}
				this.drawParameters.bearing = drawParameters.bearing;
				this.drawParameters.pitch = drawParameters.pitch;
				this.drawParameters.fieldOfView = drawParameters.fieldOfView;
				this.drawParameters.eyePosition = drawParameters.eyePosition;
				this.drawParameters.viewMatrix = drawParameters.viewMatrix;
				this.drawParameters.projectionMatrix = drawParameters.projectionMatrix;
				if (renderer != null) {
					renderer.onDrawFrame(gl);
				}
			}
		}
	}

	public void destroy() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b146f8faec19ff1a8956271244ace90", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b146f8faec19ff1a8956271244ace90");
			return;
		}


		// Removes and destroys the layer through the map renderer.
		if (mapRenderer != null) {
			mapRenderer.removeAndDestroyLayer(layerId);
		}
	}

	/**
	 * Sets the renderer that draws into the custom layer.
	 *
	 * @param renderer 地图渲染器对象
	 */
	public void setRenderer(GLSurfaceView.Renderer renderer) {
		// Takes effect from the next matching callback; a null renderer makes onInit and onDraw do
		// nothing.
		this.renderer = renderer;
	}

	/**
	 * Return the current Renderer for this CustomLayerRenderer.
	 *
	 * @return The current Renderer for this CustomLayerRenderer.
	 */
	public GLSurfaceView.Renderer getRenderer() {
		return renderer;
	}

	/**
	 * Returns the same instance that onDraw overwrites every frame, so its values change over
	 * time.
	 */
	public CustomDrawParameters getDrawParameters() {
		return drawParameters;
	}

	/**
	 * @param zoomUtil 设置缩放比控制
	 */
	public void setZoomUtil(IZoomUtil zoomUtil) {
		// Passing null makes later frames store the raw render zoom.
		this.zoomUtil = zoomUtil;
	}
}
