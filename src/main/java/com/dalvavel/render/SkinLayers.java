/*
 * Builds 3D meshes from player skin images, caches them, and submits their vertices as custom
 * geometry. allowed filters by config, invisibility, spectator mode, self-only and distance. mesh
 * reads pixels either from a loaded DynamicTexture or from the resource file, bakes them through
 * SkinMesh, and caches the result. submit emits one mesh part under a model part's transform.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.state.SkinMesh;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public final class SkinLayers {
	/**
	 * An access-ordered LinkedHashMap, so iteration starts at the least recently used key. mesh
	 * evicts from the front to keep at most 16 entries.
	 */
	private static final Map<Key,Entry> CACHE=new LinkedHashMap<>(16,.75f,true);
	public static synchronized void clear(){CACHE.clear();}
	/**
	 * The range is squared to match distanceToCameraSq; a range of 32 allows up to 1024. Self-only
	 * compares entity ids. With no local player, the result is false.
	 */
	public static boolean allowed(AvatarRenderState s){if(!DalvaVel.enabled("skin_layers")||s.isInvisible||s.isSpectator)return false;ClientConfig c=DalvaVel.config();LocalPlayer p=Minecraft.getInstance().player;double r=c.number("skin_layers_range");return p!=null&&(!c.enabled("skin_layers_self_only")||s.id==p.getId())&&s.distanceToCameraSq<=r*r;}
	/**
	 * Depth is part of the key, so changing it bakes a new mesh. A cached entry is reused only
	 * while the texture manager returns the very same texture object. Read or bake failures are
	 * cached as a null mesh, so they are not retried until the source object changes or clear
	 * runs. The put refreshes access order before eviction.
	 */
	public static synchronized SkinMesh mesh(Identifier texture,boolean slim){float depth=(float)DalvaVel.config().number("skin_layers_depth");Key key=new Key(texture,slim,depth);Minecraft mc=Minecraft.getInstance();AbstractTexture source=mc.getTextureManager().getTexture(texture);Entry old=CACHE.get(key);if(old!=null&&old.source==source)return old.mesh;SkinMesh mesh=null;try{if(source instanceof DynamicTexture dynamic){NativeImage image=dynamic.getPixels();if(image!=null)mesh=bake(image,slim,depth);}else try(InputStream stream=mc.getResourceManager().open(texture);NativeImage image=NativeImage.read(stream)){mesh=bake(image,slim,depth);}}catch(IOException|IllegalArgumentException|IllegalStateException ignored){}CACHE.put(key,new Entry(source,mesh));while(CACHE.size()>16)CACHE.remove(CACHE.keySet().iterator().next());return mesh;}
	/**
	 * Only 64x64 images are accepted; any other size gives null. Pixels are copied row-major at
	 * index y*64+x.
	 */
	private static SkinMesh bake(NativeImage image,boolean slim,float depth){if(image.getWidth()!=64||image.getHeight()!=64)return null;int[]pixels=new int[64*64];for(int y=0;y<64;y++)for(int x=0;x<64;x++)pixels[y*64+x]=image.getPixel(x,y);return SkinMesh.bake(pixels,slim,depth);}
	/**
	 * A null mesh, a hidden part or an empty part emits nothing. Vertices are drawn white with the
	 * caller's light and overlay, using a cutout render type on the skin texture, inside the
	 * part's pushed transform.
	 */
	public static void submit(SkinMesh mesh,int index,ModelPart part,PoseStack pose,SubmitNodeCollector collector,Identifier texture,int light,int overlay){if(mesh==null||!part.visible)return;List<SkinMesh.Vertex>vertices=mesh.parts.get(index).vertices();if(vertices.isEmpty())return;pose.pushPose();part.translateAndRotate(pose);collector.submitCustomGeometry(pose,RenderTypes.entityCutout(texture),(p,b)->{for(SkinMesh.Vertex vertex:vertices){b.addVertex(p,vertex.x(),vertex.y(),vertex.z()).setColor(0xffffffff).setUv(vertex.u(),vertex.v()).setOverlay(overlay).setLight(light).setNormal(p,vertex.nx(),vertex.ny(),vertex.nz());}});pose.popPose();}
	private SkinLayers(){}
	private record Key(Identifier texture,boolean slim,float depth){}
	private record Entry(AbstractTexture source,SkinMesh mesh){}
}
